/*
 * The 已处理 tab of IllegalServiceActivity. The violations request has no handled/unhandled field,
 * so it shows the same list as UnHandleIllegalFragment.
 */
package com.evribex.drive.station.fragment;

public class HandledIllegalFragment extends UnHandleIllegalFragment {
}
