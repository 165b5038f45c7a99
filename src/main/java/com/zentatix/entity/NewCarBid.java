/*
 * Holds one bid record as a mutable bean that only stores values: each of its 65 fields has a
 * plain getter and setter, and nothing validates, converts or links values. Callers fill it
 * through setters and read the same references back. All fields other than the nine boolean flags
 * and the int period_unit are Strings. An unset field therefore reads as null, false or 0, and any
 * numeric use of the text is left to the caller.
 */
package com.zentatix.entity;

/**
 * No constructor is declared, so only the implicit no-argument one exists, and a fresh instance
 * has every String null. There is no equals, hashCode or toString, so two instances with identical
 * fields compare unequal and print in the default Object form.
 */
public class NewCarBid {

    /**
     * id and entityId are separate fields. Setting one leaves the other unchanged, so code that
     * needs both must set both.
     */
    private String  id;
    private String  agency_id;
    private String  allocation_supervisor_id;
    /**
     * amount is kept as text, like the other amount, rate and fee fields. A caller that compares
     * or sums it must parse it first and must handle the null left on an instance where it was
     * never set.
     */
    private String  amount;
    private String  apply_amount;
    private String  apr;
    private String  audit_suggest;
    private String  audit_time;
    private String  average_invest_amount;
    private String  award_scale;
    private String  bail;
    private String  bank_account_id;
    private String  bid_code;
    private String  bid_no;
    private String  bid_type;
    private String  bonus;
    private String  bonus_type;
    private String  client;
    private String  collect_supervisor_id;
    private String  description;
    private String  entityId;
    private String  has_invested_amount;
    private String  image_filename;
    /**
     * invest_expire_time, audit_time and time are plain Strings with no enforced format. Sorting
     * them as text matches their order in time only if every writer uses the same fixed-width
     * format.
     */
    private String  invest_expire_time;
    private String  invest_period;
    private String  invest_rate;
    private String  ips_bill_no;
    private String  ips_status;
    /**
     * The boolean flags start as false. An instance whose flag was never set cannot be told apart
     * from one explicitly set to false.
     */
    private boolean is_agency;
    private boolean is_auditmatic_invest_bid;
    private boolean is_deal_password;
    private boolean is_hot;
    private boolean is_quality;
    private boolean is_register_guarantor;
    private boolean is_sec_bid;
    private boolean is_show_agency_name;
    private String  item;
    private String  loan_purpose_id;
    private String  loan_schedule;
    private String  manage_supervisor_id;
    private String  mark;
    private String  mer_bill_no;
    private String  min_invest_amount;
    private String  overdue_rate;
    private String  period;
    /**
     * period_unit is the only int field and starts at 0, so a caller that gives 0 a meaning must
     * make sure it is always set. It is stored independently of the String period, and neither
     * setter updates the other.
     */
    private int     period_unit;
    /**
     * persistent is a boolean here, while PromoteMember keeps a field of the same name as a
     * String. Values therefore do not carry across those types without conversion.
     */
    private boolean persistent;
    private String  product_id;
    private String  product_id_flag;
    private String  product_required_item_count;
    private String  push_status;
    private String  qr_code;
    private String  read_count;
    private String  release_supervisor_id;
    private String  repayment_type_id;
    private String  service_fees;
    private String  show_type;
    private String  sign;
    private String  status;
    private String  time;
    private String  title;
    private String  user_id;
    private String  user_item_count_true;
    private String  version;
    private String  product_type;


    /**
     * Every accessor below stores or returns the reference as given. Setters accept null or empty
     * strings without checks, and a getter called right after a setter returns that same object.
     */
    public String getAgency_id() {
        return agency_id;
    }

    public void setAgency_id(String agency_id) {
        this.agency_id = agency_id;
    }

    public String getAllocation_supervisor_id() {
        return allocation_supervisor_id;
    }

    public void setAllocation_supervisor_id(String allocation_supervisor_id) {
        this.allocation_supervisor_id = allocation_supervisor_id;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getApply_amount() {
        return apply_amount;
    }

    public void setApply_amount(String apply_amount) {
        this.apply_amount = apply_amount;
    }

    public String getApr() {
        return apr;
    }

    /**
     * apr is text here and in NewsBid, but NewsBid holds its amounts as doubles. Copying between
     * the two types therefore needs conversion on the amounts but not on apr.
     */
    public void setApr(String apr) {
        this.apr = apr;
    }

    public String getAudit_suggest() {
        return audit_suggest;
    }

    public void setAudit_suggest(String audit_suggest) {
        this.audit_suggest = audit_suggest;
    }

    public String getAudit_time() {
        return audit_time;
    }

    public void setAudit_time(String audit_time) {
        this.audit_time = audit_time;
    }

    public String getAverage_invest_amount() {
        return average_invest_amount;
    }

    public void setAverage_invest_amount(String average_invest_amount) {
        this.average_invest_amount = average_invest_amount;
    }

    public String getAward_scale() {
        return award_scale;
    }

    public void setAward_scale(String award_scale) {
        this.award_scale = award_scale;
    }

    public String getBail() {
        return bail;
    }

    public void setBail(String bail) {
        this.bail = bail;
    }

    public String getBank_account_id() {
        return bank_account_id;
    }

    public void setBank_account_id(String bank_account_id) {
        this.bank_account_id = bank_account_id;
    }

    public String getBid_code() {
        return bid_code;
    }

    public void setBid_code(String bid_code) {
        this.bid_code = bid_code;
    }

    public String getBid_no() {
        return bid_no;
    }

    public void setBid_no(String bid_no) {
        this.bid_no = bid_no;
    }

    public String getBid_type() {
        return bid_type;
    }

    public void setBid_type(String bid_type) {
        this.bid_type = bid_type;
    }

    public String getBonus() {
        return bonus;
    }

    public void setBonus(String bonus) {
        this.bonus = bonus;
    }

    public String getBonus_type() {
        return bonus_type;
    }

    public void setBonus_type(String bonus_type) {
        this.bonus_type = bonus_type;
    }

    public String getClient() {
        return client;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public String getCollect_supervisor_id() {
        return collect_supervisor_id;
    }

    public void setCollect_supervisor_id(String collect_supervisor_id) {
        this.collect_supervisor_id = collect_supervisor_id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * entityId is reported exactly as last set. It is not derived from id or from any other field.
     */
    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public String getHas_invested_amount() {
        return has_invested_amount;
    }

    public void setHas_invested_amount(String has_invested_amount) {
        this.has_invested_amount = has_invested_amount;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage_filename() {
        return image_filename;
    }

    public void setImage_filename(String image_filename) {
        this.image_filename = image_filename;
    }

    public String getInvest_expire_time() {
        return invest_expire_time;
    }

    public void setInvest_expire_time(String invest_expire_time) {
        this.invest_expire_time = invest_expire_time;
    }

    public String getInvest_period() {
        return invest_period;
    }

    public void setInvest_period(String invest_period) {
        this.invest_period = invest_period;
    }

    public String getInvest_rate() {
        return invest_rate;
    }

    public void setInvest_rate(String invest_rate) {
        this.invest_rate = invest_rate;
    }

    public String getIps_bill_no() {
        return ips_bill_no;
    }

    public void setIps_bill_no(String ips_bill_no) {
        this.ips_bill_no = ips_bill_no;
    }

    public String getIps_status() {
        return ips_status;
    }

    public void setIps_status(String ips_status) {
        this.ips_status = ips_status;
    }

    /**
     * JavaBeans introspection turns isIs_agency into the property name is_agency, because boolean
     * getters are read as "is" plus the capitalized property. Renaming the getter or setter
     * changes the property name that bean-based tools see, and the same holds for the other isIs_
     * accessors.
     */
    public boolean isIs_agency() {
        return is_agency;
    }

    public void setIs_agency(boolean is_agency) {
        this.is_agency = is_agency;
    }

    public boolean isIs_auditmatic_invest_bid() {
        return is_auditmatic_invest_bid;
    }

    public void setIs_auditmatic_invest_bid(boolean is_auditmatic_invest_bid) {
        this.is_auditmatic_invest_bid = is_auditmatic_invest_bid;
    }

    public boolean isIs_deal_password() {
        return is_deal_password;
    }

    public void setIs_deal_password(boolean is_deal_password) {
        this.is_deal_password = is_deal_password;
    }

    public boolean isIs_hot() {
        return is_hot;
    }

    public void setIs_hot(boolean is_hot) {
        this.is_hot = is_hot;
    }

    public boolean isIs_quality() {
        return is_quality;
    }

    public void setIs_quality(boolean is_quality) {
        this.is_quality = is_quality;
    }

    public boolean isIs_register_guarantor() {
        return is_register_guarantor;
    }

    public void setIs_register_guarantor(boolean is_register_guarantor) {
        this.is_register_guarantor = is_register_guarantor;
    }

    public boolean isIs_sec_bid() {
        return is_sec_bid;
    }

    public void setIs_sec_bid(boolean is_sec_bid) {
        this.is_sec_bid = is_sec_bid;
    }

    public boolean isIs_show_agency_name() {
        return is_show_agency_name;
    }

    public void setIs_show_agency_name(boolean is_show_agency_name) {
        this.is_show_agency_name = is_show_agency_name;
    }

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public String getLoan_purpose_id() {
        return loan_purpose_id;
    }

    public void setLoan_purpose_id(String loan_purpose_id) {
        this.loan_purpose_id = loan_purpose_id;
    }

    /**
     * loan_schedule is a String here, whereas NewsBid holds loan_schedule as a double and
     * newLoan_schedule as an int. Moving a value across means parsing it: "37.5" becomes 37.5 as a
     * double and 37 once narrowed to int.
     */
    public String getLoan_schedule() {
        return loan_schedule;
    }

    public void setLoan_schedule(String loan_schedule) {
        this.loan_schedule = loan_schedule;
    }

    public String getManage_supervisor_id() {
        return manage_supervisor_id;
    }

    public void setManage_supervisor_id(String manage_supervisor_id) {
        this.manage_supervisor_id = manage_supervisor_id;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getMer_bill_no() {
        return mer_bill_no;
    }

    public void setMer_bill_no(String mer_bill_no) {
        this.mer_bill_no = mer_bill_no;
    }

    public String getMin_invest_amount() {
        return min_invest_amount;
    }

    public void setMin_invest_amount(String min_invest_amount) {
        this.min_invest_amount = min_invest_amount;
    }

    public String getOverdue_rate() {
        return overdue_rate;
    }

    public void setOverdue_rate(String overdue_rate) {
        this.overdue_rate = overdue_rate;
    }

    /**
     * period is text here but an int in NewsBid. "12" parses to 12, but Integer.parseInt throws
     * NumberFormatException on an empty string or null, so those cases must be handled before
     * copying.
     */
    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    /**
     * Returns 0 when never set, which is the primitive default.
     */
    public int getPeriod_unit() {
        return period_unit;
    }

    /**
     * Any int is accepted, including negative values. No range is enforced.
     */
    public void setPeriod_unit(int period_unit) {
        this.period_unit = period_unit;
    }

    /**
     * Returns false when never set. A record that was never marked cannot be told apart from one
     * explicitly set to false.
     */
    public boolean isPersistent() {
        return persistent;
    }

    public void setPersistent(boolean persistent) {
        this.persistent = persistent;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getProduct_id_flag() {
        return product_id_flag;
    }

    public void setProduct_id_flag(String product_id_flag) {
        this.product_id_flag = product_id_flag;
    }

    public String getProduct_required_item_count() {
        return product_required_item_count;
    }

    public void setProduct_required_item_count(String product_required_item_count) {
        this.product_required_item_count = product_required_item_count;
    }

    public String getPush_status() {
        return push_status;
    }

    public void setPush_status(String push_status) {
        this.push_status = push_status;
    }

    public String getQr_code() {
        return qr_code;
    }

    public void setQr_code(String qr_code) {
        this.qr_code = qr_code;
    }

    public String getRead_count() {
        return read_count;
    }

    public void setRead_count(String read_count) {
        this.read_count = read_count;
    }

    public String getRelease_supervisor_id() {
        return release_supervisor_id;
    }

    public void setRelease_supervisor_id(String release_supervisor_id) {
        this.release_supervisor_id = release_supervisor_id;
    }

    public String getRepayment_type_id() {
        return repayment_type_id;
    }

    public void setRepayment_type_id(String repayment_type_id) {
        this.repayment_type_id = repayment_type_id;
    }

    public String getService_fees() {
        return service_fees;
    }

    public void setService_fees(String service_fees) {
        this.service_fees = service_fees;
    }

    public String getShow_type() {
        return show_type;
    }

    public void setShow_type(String show_type) {
        this.show_type = show_type;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * status is a String here but an int in PaymentBean01, so matching the two needs parsing or
     * String.valueOf.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * time is a String here, while PromoteMember holds an OptTime object that wraps a long. The
     * two are not interchangeable without conversion.
     */
    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_item_count_true() {
        return user_item_count_true;
    }

    public void setUser_item_count_true(String user_item_count_true) {
        this.user_item_count_true = user_item_count_true;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getProduct_type() {
        return product_type;
    }

    /**
     * Like every setter here, this replaces the value outright. No change is tracked, so a caller
     * that needs to know whether a field was modified must record that itself.
     */
    public void setProduct_type(String product_type) {
        this.product_type = product_type;
    }


}
