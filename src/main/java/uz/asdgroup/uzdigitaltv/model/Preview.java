/*
 * Maps one preview item: id, name, order number, integer state and two Boolean flags, IsActive and
 * IsChecked. Every field is boxed, so a key missing from the JSON leaves null rather than false or
 * zero.
 */
package uz.asdgroup.uzdigitaltv.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Preview {

    @SerializedName("Id")
    @Expose
    private String Id;
    @SerializedName("IsActive")
    @Expose
    private Boolean IsActive;
    @SerializedName("State")
    @Expose
    private Integer State;
    /**
     * IsChecked, like IsActive, is a Boolean object. A test such as if (getIsChecked()) therefore
     * throws NullPointerException through unboxing when the value is null.
     */
    @SerializedName("IsChecked")
    @Expose
    private Boolean IsChecked;
    @SerializedName("Name")
    @Expose
    private String Name;
    /**
     * OrderNumber is an Integer. Code that sorts or compares by it must handle null when the key
     * is absent.
     */
    @SerializedName("OrderNumber")
    @Expose
    private Integer OrderNumber;

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public Boolean getIsActive() {
        return IsActive;
    }

    public void setIsActive(Boolean IsActive) {
        this.IsActive = IsActive;
    }

    public Integer getState() {
        return State;
    }

    public void setState(Integer State) {
        this.State = State;
    }

    public Boolean getIsChecked() {
        return IsChecked;
    }

    public void setIsChecked(Boolean IsChecked) {
        this.IsChecked = IsChecked;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public Integer getOrderNumber() {
        return OrderNumber;
    }

    public void setOrderNumber(Integer OrderNumber) {
        this.OrderNumber = OrderNumber;
    }
}
