/*
 * Request body of public fields covering device and location details, contract and service ids,
 * paging settings, dates and account fields. Fields that are not set stay null, zero or false,
 * except for the paging defaults and the final values below.
 */
package uz.asdgroup.uzdigitaltv.model;

public class Mobile {
    /**
     * Password, UserName and OSType are final with fixed initial values. Every instance therefore
     * carries the same three values, and they cannot be reassigned.
     */
    public final String Password = "PASSWORD_PLACEHOLDER";
    public final String UserName = "_selfcare_m";
    public String RegistrationId;
    public String PhoneNumber;
    public String PIN;
    public String PhoneModel;
    public String OSVersion;
    public String IMEI;
    public String Organization;
    public int SessionId;
    public String CommandId;
    public String ContractIds;
    public int ContractId;
    public String NewPhoneNumber;
    public int ServiceId;
    public String NewPassword;
    public String NewPackageId;
    public String DateFrom;
    public String DateTo;
    public String Month;
    public String ASN;
    /**
     * Paging defaults: only active items, page index 1, and up to 200 items per page.
     */
    public boolean PageIsOnlyActiveItems = true;
    public int PageIndex = 1;
    public int PageSize = 200;
    public String PageFilter;
    public String PageSortList;
    public String HashCode;
    public String ISP;
    public String Country;
    public String City;
    public String IP;
    public String CountryCode;
    public String RegionCode;
    public String RegionName;
    public String Timezone;
    public String LastGetTime;
    public double Latitude;
    public double Longitude;
    public String PlanedDateOfExecution;
    public int Notification;
    public String Message;
    public String ContractNumber;
    public String Guid;
    public String CustomerName;
    public String SelfCareLogin;
    public String SelfCarePassword;
    public String USN;
    public String UnblockDate;
    public String BlockDate;
    public int MovieId;
    public String PreviewIds;
    public long Date;
    public String ChannelId;
    public final int OSType = 0;
}
