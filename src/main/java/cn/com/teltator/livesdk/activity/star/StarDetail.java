/*
 * Serializable data model for one person's star detail: star levels, a people record, a monthly
 * portrait of scored subitems and lists of workload, awards, problem orders, punishments and other
 * records. StarDetailActivity fills it by parsing a RequestResult<StarDetail> and passes it to
 * each tab fragment. A null people field makes that screen close instead of building the tabs. The
 * nested static classes describe the list elements and the portrait. Fields typed Object or
 * List<Object> accept any parsed shape and leave interpretation to the reader.
 */
package cn.com.teltator.livesdk.activity.star;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing an instance needs every object reachable from its fields, including PeopleBean,
 * Punishment and whatever the Object-typed fields hold, to be serializable at runtime, or writing
 * fails with NotSerializableException.
 */
public class StarDetail implements Serializable {

   /**
    * Null when never set, so readers must check it before reaching its subitems.
    */
   private PortraitTotal monthPortrait; //本月画像信息

    /**
     * Plain ints default to 0 when never set, so a missing star and a zero star look the same;
     * preStar follows the same rule.
     */
    private int star;
    private int preStar;
    /**
     * StarDetailActivity builds its tabs only when this is non-null, and closes with a toast
     * otherwise.
     */
    private PeopleBean people;
    /**
     * Each element carries a quota name with integer rural and city counts.
     */
    private List<CurrentMonthListBean> currentMonthList; //本月工作量
    /**
     * Declared as List<Object>, so elements arrive untyped and need a runtime type check before
     * casting; mainQuotaList, satisfactionList, orderCapacitieList and compensationList work the
     * same way.
     */
    private List<Object> nearlyThreeMonthsList; //近三月工作量
    private List<AwardsListBean> awardsList;
    private List<ProblemOrderListBean> problemOrderList; //问题事件
    /**
     * Same element type that PunishmentAdapter renders and StarReportActivity parses from JSON.
     */
    private List<Punishment> punishmentList; //惩罚数据
    private List<Object> mainQuotaList;
    private List<Object> satisfactionList; //用户满意度
    private List<Object> orderCapacitieList;
    private List<Object> compensationList;

    public PortraitTotal getMonthPortrait() {
        return monthPortrait;
    }

    public void setMonthPortrait(PortraitTotal monthPortrait) {
        this.monthPortrait = monthPortrait;
    }

    /**
     * Returns 0 rather than null when no star was set.
     */
    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public int getPreStar() {
        return preStar;
    }

    public void setPreStar(int preStar) {
        this.preStar = preStar;
    }

    public PeopleBean getPeople() {
        return people;
    }

    public void setPeople(PeopleBean people) {
        this.people = people;
    }

    /**
     * Returns the stored list itself, so a caller's changes show up in this object; null until
     * set.
     */
    public List<CurrentMonthListBean> getCurrentMonthList() {
        return currentMonthList;
    }

    public void setCurrentMonthList(List<CurrentMonthListBean> currentMonthList) {
        this.currentMonthList = currentMonthList;
    }

    /**
     * Elements are untyped; check each one's runtime class before casting.
     */
    public List<Object> getNearlyThreeMonthsList() {
        return nearlyThreeMonthsList;
    }

    public void setNearlyThreeMonthsList(List<Object> nearlyThreeMonthsList) {
        this.nearlyThreeMonthsList = nearlyThreeMonthsList;
    }

    public List<AwardsListBean> getAwardsList() {
        return awardsList;
    }

    public void setAwardsList(List<AwardsListBean> awardsList) {
        this.awardsList = awardsList;
    }

    public List<ProblemOrderListBean> getProblemOrderList() {
        return problemOrderList;
    }

    public void setProblemOrderList(List<ProblemOrderListBean> problemOrderList) {
        this.problemOrderList = problemOrderList;
    }

    public List<Punishment> getPunishmentList() {
        return punishmentList;
    }

    public void setPunishmentList(List<Punishment> punishmentList) {
        this.punishmentList = punishmentList;
    }

    public List<Object> getMainQuotaList() {
        return mainQuotaList;
    }

    public void setMainQuotaList(List<Object> mainQuotaList) {
        this.mainQuotaList = mainQuotaList;
    }

    public List<Object> getSatisfactionList() {
        return satisfactionList;
    }

    public void setSatisfactionList(List<Object> satisfactionList) {
        this.satisfactionList = satisfactionList;
    }

    public List<Object> getOrderCapacitieList() {
        return orderCapacitieList;
    }

    public void setOrderCapacitieList(List<Object> orderCapacitieList) {
        this.orderCapacitieList = orderCapacitieList;
    }

    public List<Object> getCompensationList() {
        return compensationList;
    }

    public void setCompensationList(List<Object> compensationList) {
        this.compensationList = compensationList;
    }

    /**
     * One award entry with an id, person number, stat date and match name; the other fields are
     * Object-typed and carry no fixed type here.
     */
    public static class AwardsListBean implements Serializable {

        private String id;
        private String statDate;
        private String peopleNo;
        /**
         * type through createDate are declared Object so any value shape fits; callers test the
         * runtime type before use.
         */
        private Object type;
        private String matchName;
        private Object eventLevel;
        private Object awardsInfo;
        private Object remark;
        private Object creator;
        private Object createDate;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getStatDate() {
            return statDate;
        }

        public void setStatDate(String statDate) {
            this.statDate = statDate;
        }

        public String getPeopleNo() {
            return peopleNo;
        }

        public void setPeopleNo(String peopleNo) {
            this.peopleNo = peopleNo;
        }

        /**
         * Returns whatever was stored, possibly null or of any type.
         */
        public Object getType() {
            return type;
        }

        public void setType(Object type) {
            this.type = type;
        }

        public String getMatchName() {
            return matchName;
        }

        public void setMatchName(String matchName) {
            this.matchName = matchName;
        }

        public Object getEventLevel() {
            return eventLevel;
        }

        public void setEventLevel(Object eventLevel) {
            this.eventLevel = eventLevel;
        }

        public Object getAwardsInfo() {
            return awardsInfo;
        }

        public void setAwardsInfo(Object awardsInfo) {
            this.awardsInfo = awardsInfo;
        }

        public Object getRemark() {
            return remark;
        }

        public void setRemark(Object remark) {
            this.remark = remark;
        }

        public Object getCreator() {
            return creator;
        }

        public void setCreator(Object creator) {
            this.creator = creator;
        }

        public Object getCreateDate() {
            return createDate;
        }

        public void setCreateDate(Object createDate) {
            this.createDate = createDate;
        }
    }

    /**
     * One row of current-month workload: a quota name with integer rural and city counts plus two
     * month strings.
     */
    public static class CurrentMonthListBean implements Serializable {

        /**
         * Only id and dataScope are Object-typed; the other fields have concrete types.
         */
        private Object id;
        private String peopleNo;
        private String statDate;
        private Object dataScope;
        private String quotaName;
        /**
         * Ints default to 0 when absent, so a missing count reads as zero.
         */
        private int ruralArea;
        private int cityArea;
        /**
         * month and month1 are separate strings with no link kept between them.
         */
        private String month;
        private String month1;

        public Object getId() {
            return id;
        }

        public void setId(Object id) {
            this.id = id;
        }

        public String getPeopleNo() {
            return peopleNo;
        }

        public void setPeopleNo(String peopleNo) {
            this.peopleNo = peopleNo;
        }

        public String getStatDate() {
            return statDate;
        }

        public void setStatDate(String statDate) {
            this.statDate = statDate;
        }

        public Object getDataScope() {
            return dataScope;
        }

        public void setDataScope(Object dataScope) {
            this.dataScope = dataScope;
        }

        public String getQuotaName() {
            return quotaName;
        }

        public void setQuotaName(String quotaName) {
            this.quotaName = quotaName;
        }

        public int getRuralArea() {
            return ruralArea;
        }

        public void setRuralArea(int ruralArea) {
            this.ruralArea = ruralArea;
        }

        public int getCityArea() {
            return cityArea;
        }

        public void setCityArea(int cityArea) {
            this.cityArea = cityArea;
        }

        public String getMonth() {
            return month;
        }

        public void setMonth(String month) {
            this.month = month;
        }

        public String getMonth1() {
            return month1;
        }

        public void setMonth1(String month1) {
            this.month1 = month1;
        }
    }

    /**
     * One problem order for a person: order id, title and problem text, all stored as strings.
     */
    public static class ProblemOrderListBean implements Serializable {

        private String id;
        private String statDate;
        private String peopleNo;
        private String orderId;
        private String orderTitle;
        private String problem;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getStatDate() {
            return statDate;
        }

        public void setStatDate(String statDate) {
            this.statDate = statDate;
        }

        public String getPeopleNo() {
            return peopleNo;
        }

        public void setPeopleNo(String peopleNo) {
            this.peopleNo = peopleNo;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getOrderTitle() {
            return orderTitle;
        }

        public void setOrderTitle(String orderTitle) {
            this.orderTitle = orderTitle;
        }

        public String getProblem() {
            return problem;
        }

        public void setProblem(String problem) {
            this.problem = problem;
        }
    }
    /**
     * Portrait scores for one person and stat date: seven numbered subitems plus maintenceGrade,
     * all boxed Double so each can be null on its own.
     */
    public static class PortraitTotal implements Serializable {

        private String id;
        private String statDate;
        private String peopleNo;
        /**
         * Boxed so an absent score stays null rather than 0.0; unboxing a null, for example in
         * arithmetic or when assigning to a double, throws NullPointerException.
         */
        private Double subitem1;
        private Double subitem2;
        private Double subitem3;
        private Double subitem4;
        private Double subitem5;
        private Double subitem6;
        private Double subitem7;

        /**
         * Same nullable Double rule as the subitems.
         */
        private Double maintenceGrade;

        private String remark;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getStatDate() {
            return statDate;
        }

        public void setStatDate(String statDate) {
            this.statDate = statDate;
        }

        public String getPeopleNo() {
            return peopleNo;
        }

        public void setPeopleNo(String peopleNo) {
            this.peopleNo = peopleNo;
        }


        /**
         * Returns null when the score is absent; check before unboxing.
         */
        public Double getSubitem1() {
            return subitem1;
        }

        public void setSubitem1(Double subitem1) {
            this.subitem1 = subitem1;
        }

        public Double getSubitem2() {
            return subitem2;
        }

        public void setSubitem2(Double subitem2) {
            this.subitem2 = subitem2;
        }

        public Double getSubitem3() {
            return subitem3;
        }

        public void setSubitem3(Double subitem3) {
            this.subitem3 = subitem3;
        }

        public Double getSubitem4() {
            return subitem4;
        }

        public void setSubitem4(Double subitem4) {
            this.subitem4 = subitem4;
        }

        public Double getSubitem5() {
            return subitem5;
        }

        public void setSubitem5(Double subitem5) {
            this.subitem5 = subitem5;
        }

        public Double getSubitem6() {
            return subitem6;
        }

        public void setSubitem6(Double subitem6) {
            this.subitem6 = subitem6;
        }

        public Double getSubitem7() {
            return subitem7;
        }

        public void setSubitem7(Double subitem7) {
            this.subitem7 = subitem7;
        }

        public Double getMaintenceGrade() {
            return maintenceGrade;
        }

        public void setMaintenceGrade(Double maintenceGrade) {
            this.maintenceGrade = maintenceGrade;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }
    
}
