/*
 * Holds one set-top box record as read from and written to JSON with Gson. Each private field
 * carries an @SerializedName key and @Expose, and public getters and setters give plain access to
 * them. The class is Serializable, so a whole instance can be passed as a single extra or saved as
 * one object.
 */
package uz.asdgroup.uzdigitaltv.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SetTopBox implements Serializable {


    public Double getBalance() {
        return Balance;
    }

    public void setBalance(Double balance) {
        Balance = balance;
    }

    public Integer getContractId() {
        return ContractId;
    }

    public void setContractId(Integer contractId) {
        ContractId = contractId;
    }

    public String getDiscount() {
        return Discount;
    }

    public void setDiscount(String discount) {
        Discount = discount;
    }

    public String getHardwareType() {
        return HardwareType;
    }

    public void setHardwareType(String hardwareType) {
        HardwareType = hardwareType;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    /**
     * Reads and writes the field mapped to the JSON key "Package"; the field itself is named
     * _Package.
     */
    public String getPackage() {
        return _Package;
    }

    public void setPackage(String _Package) {
        this._Package = _Package;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getToPay() {
        return ToPay;
    }

    public void setToPay(String toPay) {
        ToPay = toPay;
    }

    public String getUSN() {
        return USN;
    }

    public void setUSN(String USN) {
        this.USN = USN;
    }

    /**
     * Balance and ContractId are the only numeric fields; ToPay and Discount arrive as strings, so
     * any arithmetic on them needs parsing first.
     */
    @Expose
    @SerializedName("Balance")
    private Double Balance;
    @Expose
    @SerializedName("ContractId")
    private Integer ContractId;
    @Expose
    @SerializedName("Discount")
    private String Discount;
    @Expose
    @SerializedName("HardwareType")
    private String HardwareType;
    @Expose
    @SerializedName("Message")
    private String Message;
    @Expose
    @SerializedName("Package")
    private String _Package;
    @Expose
    @SerializedName("Status")
    private String Status;
    @Expose
    @SerializedName("ToPay")
    private String ToPay;
    @Expose
    @SerializedName("USN")
    private String USN;
    /**
     * PIN is serialized under the key "PIN" like the other fields, so it travels with the rest of
     * the record.
     */
    @Expose
    @SerializedName("PIN")
    private String PIN;

    public String getPIN() {
        return PIN;
    }

    public void setPIN(String PIN) {
        this.PIN = PIN;
    }
}
