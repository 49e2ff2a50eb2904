/*
 * Turns an age and a test score into one of five Chinese rating words, and turns a rating word
 * into a hex colour string for display. Each rating method first passes the age to getAgeLevel,
 * which returns a group from 4 to 12. It then checks that group's four rising cut points with
 * inclusive <= tests, and the first cut point the score does not exceed picks the word. The grip
 * methods return GRIP_ texts, the single-leg stance methods return LEVEL_ texts, and
 * getColorString accepts either set. Every member is static and no state is kept, so calls may
 * come in any order.
 */
package com.taltania.rmgr.commonlibrary.utils;

public class SportScoreUtils {
    /**
     * The five GRIP_ texts run from weakest to strongest. The grip methods return these constants,
     * and getColorString matches on their text, so changing a word here changes both what callers
     * receive and the colour it gets.
     */
    public static final String GRIP_1="弱";
    public static final String GRIP_2="较弱";
    public static final String GRIP_3="一般";
    public static final String GRIP_4="较强";
    public static final String GRIP_5="强";
    /**
     * The LEVEL_ texts run from worst to best. LEVEL_3 has exactly the same characters as GRIP_3,
     * so a caller holding only the returned string cannot tell which test a middle result came
     * from.
     */
    public static final String LEVEL_1="差";
    public static final String LEVEL_2="较差";
    public static final String LEVEL_3="一般";
    public static final String LEVEL_4="较好";
    public static final String LEVEL_5="好";

    /**
     * 根据等级返回显示颜色：偏弱/偏差为红色，其余为蓝色
     */
    public static String getColorString(String level){
        // Starts empty, but every branch of the switch below, default included, overwrites it, so
        // the method never returns an empty string.
        String colorString="";
        // A String switch compares with equals, so any equal text matches, not just these constant
        // objects. A null level throws NullPointerException here, before any case is tried.
        switch(level){
            case GRIP_1:
            case GRIP_2:
            case LEVEL_1:
            case LEVEL_2:
                // The two lowest ratings of both scales are shown in red.
                colorString="#e6002d";
                break;
            // LEVEL_3 is not listed because it holds the same text as GRIP_3, and a second case
            // label with the same value would not compile. The GRIP_3 label therefore also covers
            // the middle 一般 level.
            case GRIP_3:
            case GRIP_4:
            case GRIP_5:
            case LEVEL_4:
            case LEVEL_5:
                colorString="#00a7f4";
                break;
            // Any other text, such as an empty string or an unrelated word, gets the same blue as
            // the upper ratings. Only the four low ratings listed above are ever red.
            default:
                colorString="#00a7f4";
                break;
        }
        return colorString;
    }

    /**
     * 获取男性 握力水平
     */
    public static String getManThePowerOfGripping(int age, float score){
        String strLevel="";
        // The age is grouped first. Each case below holds one group's four cut points in rising
        // order. The if chain tests them from the lowest up, so reordering the tests would
        // misclassify scores.
        int ageGroup = getAgeLevel(age);
        switch(ageGroup){
            case 4://24岁及以下
                // Bounds are inclusive: a score of exactly 42.1 is still 弱, and 42.2 moves to 较弱.
                // A NaN score fails every <= test and falls through to the final else.
                if(score<=42.1f){
                    strLevel=GRIP_1;//弱
                }else if(score<=47.2f){
                    strLevel=GRIP_2;//较弱
                }else if(score<=52.3f){
                    strLevel=GRIP_3;//一般
                }else if(score<=57.4f){
                    strLevel=GRIP_4;//较强
                }else{
                    strLevel=GRIP_5;//强
                }
                break;
            case 5://25-29岁
                if(score<=42.8f){
                    strLevel=GRIP_1;//弱
                }else if(score<=47.7f){
                    strLevel=GRIP_2;//较弱
                }else if(score<=52.6f){
                    strLevel=GRIP_3;//一般
                }else if(score<=57.5f){
                    strLevel=GRIP_4;//较强
                }else{
                    strLevel=GRIP_5;//强
                }
                break;
            // Example: age 32 gives 32/5 = 6. A score of 50.0 is above 42.8 and 47.6 but not above
            // 52.5, so the result is 一般.
            case 6://30-34岁
                if(score<=42.8f){
                    strLevel=GRIP_1;//弱
                }else if(score<=47.6f){
                    strLevel=GRIP_2;//较弱
                }else if(score<=52.5f){
                    strLevel=GRIP_3;//一般
                }else if(score<=57.3f){
                    strLevel=GRIP_4;//较强
                }else{
                    strLevel=GRIP_5;//强
                }
                break;
            case 7://35-39岁
                if(score<=42.0f){
                    strLevel=GRIP_1;//弱
                }else if(score<=46.7f){
                    strLevel=GRIP_2;//较弱
                }else if(score<=51.4f){
                    strLevel=GRIP_3;//一般
                }else if(score<=56.1f){
                    strLevel=GRIP_4;//较强
                }else{
                    strLevel=GRIP_5;//强
                }
                break;
            // Age 44 still lands here (44/5 = 8), and age 45 moves to the next case. In this group
            // a score of 50.0 is 一般 and 50.1 is 较强.
            case 8://40-44岁
                if(score<=40.7f){
                    strLevel=GRIP_1;//弱
                }else if(score<=45.3f){
                    strLevel=GRIP_2;//较弱
                }else if(score<=50.0f){
                    strLevel=GRIP_3;//一般
                }else if(score<=54.6f){
                    strLevel=GRIP_4;//较强
                }else{
                    strLevel=GRIP_5;//强
                }
                break;
            case 9://45-49岁
                if(score<=39.1f){
                    strLevel=GRIP_1;//弱
                }else if(score<=43.7f){
                    strLevel=GRIP_2;//较弱
                }else if(score<=48.4f){
                    strLevel=GRIP_3;//一般
                }else if(score<=53.0f){
                    strLevel=GRIP_4;//较强
                }else{
                    strLevel=GRIP_5;//强
                }
                break;
            case 10://50-54岁
                if(score<=37.3f){
                    strLevel=GRIP_1;//弱
                }else if(score<=41.9f){
                    strLevel=GRIP_2;//较弱
                }else if(score<=46.6f){
                    strLevel=GRIP_3;//一般
                }else if(score<=51.2f){
                    strLevel=GRIP_4;//较强
                }else{
                    strLevel=GRIP_5;//强
                }
                break;
            case 11://55-59岁
                if(score<=35.0f){
                    strLevel=GRIP_1;//弱
                }else if(score<=39.6f){
                    strLevel=GRIP_2;//较弱
                }else if(score<=44.3f){
                    strLevel=GRIP_3;//一般
                }else if(score<=48.9f){
                    strLevel=GRIP_4;//较强
                }else{
                    strLevel=GRIP_5;//强
                }
                break;
            // Every age from 60 up shares this table, because getAgeLevel caps the group at 12.
            case 12://60岁及以上
                if(score<=30.7f){
                    strLevel=GRIP_1;//弱
                }else if(score<=35.4f){
                    strLevel=GRIP_2;//较弱
                }else if(score<=40.3f){
                    strLevel=GRIP_3;//一般
                }else if(score<=45.0f){
                    strLevel=GRIP_4;//较强
                }else{
                    strLevel=GRIP_5;//强
                }
                break;
            // Gives the middle text 一般 for a group with no case. getAgeLevel returns only 4 to 12,
            // and each of those has a case above.
            default:
                strLevel=GRIP_3;
                break;
        }
        return strLevel;
    }

    /**
     * 获取女性 握力水平
     */
    public static String getWoManThePowerOfGripping(int age, float score){
        String strLevel="";
        int ageGroup = getAgeLevel(age);
        // Same age groups and the same GRIP_ texts as the men's grip method. Only the cut points
        // differ, and in each group every one is lower than the men's matching bound.
        switch(ageGroup){
            case 4://24岁及以下
                if(score<=24.8f){
                    strLevel=GRIP_1;//弱
                }else if(score<=28.5f){
                    strLevel=GRIP_2;//较弱
                }else if(score<=32.2f){
                    strLevel=GRIP_3;//一般
                }else if(score<=35.9f){
                    strLevel=GRIP_4;//较强
                }else{
                    strLevel=GRIP_5;//强
                }
                break;
            case 5://25-29岁
                if(score<=25.5f){
                    strLevel=GRIP_1;//弱
                }else if(score<=29.1f){
                    strLevel=GRIP_2;//较弱
                }else if(score<=32.8f){
                    strLevel=GRIP_3;//一般
                }else if(score<=36.4f){
                    strLevel=GRIP_4;//较强
                }else{
                    strLevel=GRIP_5;//强
                }
                break;
            case 6://30-34岁
                if(score<=25.6f){
                    strLevel=GRIP_1;//弱
                }else if(score<=29.2f){
                    strLevel=GRIP_2;//较弱
                }else if(score<=32.9f){
                    strLevel=GRIP_3;//一般
                }else if(score<=36.5f){
                    strLevel=GRIP_4;//较强
                }else{
                    strLevel=GRIP_5;//强
                }
                break;
            // Example: age 37 gives 37/5 = 7. A score of 30.0 is above 25.3 and 28.9 but not above
            // 32.6, so the result is 一般.
            case 7://35-39岁
                if(score<=25.3f){
                    strLevel=GRIP_1;//弱
                }else if(score<=28.9f){
                    strLevel=GRIP_2;//较弱
                }else if(score<=32.6f){
                    strLevel=GRIP_3;//一般
                }else if(score<=36.2f){
                    strLevel=GRIP_4;//较强
                }else{
                    strLevel=GRIP_5;//强
                }
                break;
            // Here 一般 spans scores above 28.1 up to and including 31.8. Exactly 31.8 is 一般, and
            // 31.9 is 较强.
            case 8://40-44岁
                if(score<=24.6f){
                    strLevel=GRIP_1;//弱
                }else if(score<=28.1f){
                    strLevel=GRIP_2;//较弱
                }else if(score<=31.8f){
                    strLevel=GRIP_3;//一般
                }else if(score<=35.3f){
                    strLevel=GRIP_4;//较强
                }else{
                    strLevel=GRIP_5;//强
                }
                break;
            case 9://45-49岁
                if(score<=23.8f){
                    strLevel=GRIP_1;//弱
                }else if(score<=27.2f){
                    strLevel=GRIP_2;//较弱
                }else if(score<=30.7f){
                    strLevel=GRIP_3;//一般
                }else if(score<=34.1f){
                    strLevel=GRIP_4;//较强
                }else{
                    strLevel=GRIP_5;//强
                }
                break;
            case 10://50-54岁
                if(score<=22.5f){
                    strLevel=GRIP_1;//弱
                }else if(score<=25.9f){
                    strLevel=GRIP_2;//较弱
                }else if(score<=29.4f){
                    strLevel=GRIP_3;//一般
                }else if(score<=32.8f){
                    strLevel=GRIP_4;//较强
                }else{
                    strLevel=GRIP_5;//强
                }
                break;
            case 11://55-59岁
                if(score<=21.1f){
                    strLevel=GRIP_1;//弱
                }else if(score<=24.5f){
                    strLevel=GRIP_2;//较弱
                }else if(score<=28.0f){
                    strLevel=GRIP_3;//一般
                }else if(score<=31.4f){
                    strLevel=GRIP_4;//较强
                }else{
                    strLevel=GRIP_5;//强
                }
                break;
            // From age 60 up, a score of exactly 29.0 is still 较强, and anything above it is 强.
            case 12://60岁及以上
                if(score<=17.7f){
                    strLevel=GRIP_1;//弱
                }else if(score<=21.4f){
                    strLevel=GRIP_2;//较弱
                }else if(score<=25.3f){
                    strLevel=GRIP_3;//一般
                }else if(score<=29.0f){
                    strLevel=GRIP_4;//较强
                }else{
                    strLevel=GRIP_5;//强
                }
                break;
            // Same middle-text default as the men's method, returned only for a group with no
            // case.
            default:
                strLevel=GRIP_3;
                break;
        }
        return strLevel;
    }

    /**
     * 获取 男性 单腿闭眼站立水平
     */

    public static String getManSingleLegLevel(int age, float score){
        String strLevel="";
        // This uses the same age groups as the grip tables, but returns the LEVEL_ texts, so
        // getColorString colours 差 and 较差 red.
        int ageGroup = getAgeLevel(age);
        switch(ageGroup){
            case 4://24岁及以下
                // Example: age 20 gives 20/5 = 4. A score of 70.0 is above 33.2 and 66.3 but not
                // above 99.6, so the result is LEVEL_3, 一般.
                if(score<=33.2f){
                    strLevel=LEVEL_1;
                }else if(score<=66.3f){
                    strLevel=LEVEL_2;
                }else if(score<=99.6f){
                    strLevel=LEVEL_3;
                }else if(score<=132.7f){
                    strLevel=LEVEL_4;
                }else{
                    strLevel=LEVEL_5;
                }
                break;
            case 5://25-29岁
                if(score<=31.3f){
                    strLevel=LEVEL_1;
                }else if(score<=63.7f){
                    strLevel=LEVEL_2;
                }else if(score<=96.2f){
                    strLevel=LEVEL_3;
                }else if(score<=128.6f){
                    strLevel=LEVEL_4;
                }else{
                    strLevel=LEVEL_5;
                }
                break;
            case 6://30-34岁
                if(score<=25.7f){
                    strLevel=LEVEL_1;
                }else if(score<=54.5f){
                    strLevel=LEVEL_2;
                }else if(score<=83.4f){
                    strLevel=LEVEL_3;
                }else if(score<=112.2f){
                    strLevel=LEVEL_4;
                }else{
                    strLevel=LEVEL_5;
                }
                break;
            case 7://35-39岁
                if(score<=17.3f){
                    strLevel=LEVEL_1;
                }else if(score<=41.0f){
                    strLevel=LEVEL_2;
                }else if(score<=64.9f){
                    strLevel=LEVEL_3;
                }else if(score<=88.6f){
                    strLevel=LEVEL_4;
                }else{
                    strLevel=LEVEL_5;
                }
                break;
            case 8://40-44岁
                if(score<=11.7f){
                    strLevel=LEVEL_1;
                }else if(score<=31.8f){
                    strLevel=LEVEL_2;
                }else if(score<=52.1f){
                    strLevel=LEVEL_3;
                }else if(score<=72.2f){
                    strLevel=LEVEL_4;
                }else{
                    strLevel=LEVEL_5;
                }
                break;
            // Example: age 47 gives 47/5 = 9. A score of 26.1 is still 较差, and 26.2 becomes 一般.
            case 9://45-49岁
                if(score<=12.4f){
                    strLevel=LEVEL_1;
                }else if(score<=26.1f){
                    strLevel=LEVEL_2;
                }else if(score<=39.8f){
                    strLevel=LEVEL_3;
                }else if(score<=53.5f){
                    strLevel=LEVEL_4;
                }else{
                    strLevel=LEVEL_5;
                }
                break;
            // The middle band shrinks with age. For 50 to 54 it covers only scores above 19.1 up
            // to 30.8.
            case 10://50-54岁
                if(score<=7.6f){
                    strLevel=LEVEL_1;
                }else if(score<=19.1f){
                    strLevel=LEVEL_2;
                }else if(score<=30.8f){
                    strLevel=LEVEL_3;
                }else if(score<=42.3f){
                    strLevel=LEVEL_4;
                }else{
                    strLevel=LEVEL_5;
                }
                break;
            case 11://55-59岁
                if(score<=4.9f){
                    strLevel=LEVEL_1;
                }else if(score<=14.2f){
                    strLevel=LEVEL_2;
                }else if(score<=23.7f){
                    strLevel=LEVEL_3;
                }else if(score<=33.0f){
                    strLevel=LEVEL_4;
                }else{
                    strLevel=LEVEL_5;
                }
                break;
            case 12://60岁及以上
                if(score<=4.1f){
                    strLevel=LEVEL_1;
                }else if(score<=11.3f){
                    strLevel=LEVEL_2;
                }else if(score<=18.3f){
                    strLevel=LEVEL_3;
                }else if(score<=25.8f){
                    strLevel=LEVEL_4;
                }else{
                    strLevel=LEVEL_5;
                }
                break;
            // Gives the middle LEVEL_3 text for a group with no case, mirroring the grip methods'
            // defaults.
            default:
                strLevel=LEVEL_3;
                break;
        }
        return strLevel;
    }

    /**
     * 将年龄按 5 岁分组，24 岁及以下归为 4，60 岁及以上归为 12
     */
    private static int getAgeLevel(int age) {
        // Integer division truncates toward zero, so ages 25 to 29 all give 5 and age 59 gives 11.
        // A negative age gives zero or a negative quotient, which the next test raises to 4.
        int ageGroup=age/5;
        // Any quotient under 5 becomes group 4, the first table case. That covers every age up to
        // 24, including zero and negative ages.
        if(ageGroup<5){
            ageGroup=4;
        }else if(ageGroup>=12){
            ageGroup=12;
        }
        return ageGroup;
    }

    /**
     * 获取 女性 单腿闭眼站立水平
     */
    public static String getWomanSingleLegLevel(int age, float score){
        String strLevel="";
        // Same age groups and LEVEL_ texts as the men's single-leg method, but with this method's
        // own cut points. Each is lower than the men's matching bound except in the 45 to 49 and
        // 50 to 54 groups.
        int ageGroup = getAgeLevel(age);
        switch(ageGroup){
            case 4://24岁及以下
                if(score<=27.3f){
                    strLevel=LEVEL_1;
                }else if(score<=59.7f){
                    strLevel=LEVEL_2;
                }else if(score<=92.2f){
                    strLevel=LEVEL_3;
                }else if(score<=124.6f){
                    strLevel=LEVEL_4;
                }else{
                    strLevel=LEVEL_5;
                }
                break;
            // Example: age 27 gives 27/5 = 5. A score of 54.1 is still 较差, and 54.2 becomes 一般.
            case 5://25-29岁
                if(score<=22.4f){
                    strLevel=LEVEL_1;
                }else if(score<=54.1f){
                    strLevel=LEVEL_2;
                }else if(score<=85.8f){
                    strLevel=LEVEL_3;
                }else if(score<=117.5f){
                    strLevel=LEVEL_4;
                }else{
                    strLevel=LEVEL_5;
                }
                break;
            case 6://30-34岁
                if(score<=18.6f){
                    strLevel=LEVEL_1;
                }else if(score<=48.1f){
                    strLevel=LEVEL_2;
                }else if(score<=77.8f){
                    strLevel=LEVEL_3;
                }else if(score<=107.3f){
                    strLevel=LEVEL_4;
                }else{
                    strLevel=LEVEL_5;
                }
                break;
            case 7://35-39岁
                if(score<=13.2f){
                    strLevel=LEVEL_1;
                }else if(score<=37.7f){
                    strLevel=LEVEL_2;
                }else if(score<=62.2f){
                    strLevel=LEVEL_3;
                }else if(score<=86.7f){
                    strLevel=LEVEL_4;
                }else{
                    strLevel=LEVEL_5;
                }
                break;
            case 8://40-44岁
                if(score<=8.6f){
                    strLevel=LEVEL_1;
                }else if(score<=29.5f){
                    strLevel=LEVEL_2;
                }else if(score<=50.4f){
                    strLevel=LEVEL_3;
                }else if(score<=71.3f){
                    strLevel=LEVEL_4;
                }else{
                    strLevel=LEVEL_5;
                }
                break;
            case 9://45-49岁
                if(score<=9.2f){
                    strLevel=LEVEL_1;
                }else if(score<=24.3f){
                    strLevel=LEVEL_2;
                }else if(score<=39.6f){
                    strLevel=LEVEL_3;
                }else if(score<=54.7f){
                    strLevel=LEVEL_4;
                }else{
                    strLevel=LEVEL_5;
                }
                break;
            case 10://50-54岁
                if(score<=6.5f){
                    strLevel=LEVEL_1;
                }else if(score<=18.8f){
                    strLevel=LEVEL_2;
                }else if(score<=31.1f){
                    strLevel=LEVEL_3;
                }else if(score<=43.4f){
                    strLevel=LEVEL_4;
                }else{
                    strLevel=LEVEL_5;
                }
                break;
            // Example: age 58 gives 58/5 = 11. A score of 3.8 is 差, and 3.9 up to 13.9 is 较差.
            case 11://55-59岁
                if(score<=3.8f){
                    strLevel=LEVEL_1;
                }else if(score<=13.9f){
                    strLevel=LEVEL_2;
                }else if(score<=24.0f){
                    strLevel=LEVEL_3;
                }else if(score<=34.1f){
                    strLevel=LEVEL_4;
                }else{
                    strLevel=LEVEL_5;
                }
                break;
            // From age 60 up, scores above 24.8 give 好. This is the lowest top bound of any group
            // in this method.
            case 12://60岁及以上
                if(score<=3.1f){
                    strLevel=LEVEL_1;
                }else if(score<=10.3f){
                    strLevel=LEVEL_2;
                }else if(score<=17.6f){
                    strLevel=LEVEL_3;
                }else if(score<=24.8f){
                    strLevel=LEVEL_4;
                }else{
                    strLevel=LEVEL_5;
                }
                break;
            // Gives the middle LEVEL_3 text for a group with no case, as in the other rating
            // methods.
            default:
                strLevel=LEVEL_3;
                break;
        }
        return strLevel;
    }



}
