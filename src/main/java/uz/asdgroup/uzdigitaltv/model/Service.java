/*
 * Maps one service on a contract: balance, contract id, discount, hardware type, message, package,
 * status, amount to pay and USN. Each field is taken from its capitalised JSON key. The class
 * implements Serializable, so a whole instance can be passed as one serialized object.
 */
package uz.asdgroup.uzdigitaltv.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Service implements Serializable {

    /**
     * Balance is a Double, while ToPay and Discount are strings, so any arithmetic on ToPay or
     * Discount needs parsing first. Balance is boxed and is null when the key is missing.
     */
    @SerializedName("Balance")
    @Expose
    private Double Balance;
    /**
     * ContractId is an Integer here, whereas Mobile holds ContractId as an int. Unboxing a null
     * value from this getter throws NullPointerException.
     */
    @SerializedName("ContractId")
    @Expose
    private Integer ContractId;
    @SerializedName("Discount")
    @Expose
    private String Discount;
    @SerializedName("HardwareType")
    @Expose
    private String HardwareType;
    @SerializedName("Message")
    @Expose
    private String Message;
    /**
     * This Package is a String field, not the Package model class; its getter returns only that
     * text.
     */
    @SerializedName("Package")
    @Expose
    private String Package;
    @SerializedName("Status")
    @Expose
    private String Status;
    @SerializedName("ToPay")
    @Expose
    private String ToPay;
    @SerializedName("USN")
    @Expose
    private String USN;

    public Double getBalance() {
        return Balance;
    }

    public void setBalance(Double Balance) {
        this.Balance = Balance;
    }

    public Integer getContractId() {
        return ContractId;
    }

    public void setContractId(Integer ContractId) {
        this.ContractId = ContractId;
    }

    public String getDiscount() {
        return Discount;
    }

    public void setDiscount(String Discount) {
        this.Discount = Discount;
    }

    public String getHardwareType() {
        return HardwareType;
    }

    public void setHardwareType(String HardwareType) {
        this.HardwareType = HardwareType;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public String getPackage() {
        return Package;
    }

    public void setPackage(String Package) {
        this.Package = Package;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }

    public String getToPay() {
        return ToPay;
    }

    public void setToPay(String ToPay) {
        this.ToPay = ToPay;
    }

    public String getUSN() {
        return USN;
    }

    public void setUSN(String USN) {
        this.USN = USN;
    }
}
