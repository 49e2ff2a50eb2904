package com.evribex.drive.station.param;

//活动列表是实体类的字段都不需要上传
public class ActivityParam {
}
