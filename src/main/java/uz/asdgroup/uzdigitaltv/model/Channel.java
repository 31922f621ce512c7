/*
 * Plain public-field holder for one channel; IsActive starts true unless set.
 */
package uz.asdgroup.uzdigitaltv.model;

public class Channel {
    public String Name;
    public String Icon;
    public String Id;
    public int OrderNumber;
    public boolean IsActive = true;
    public int XmlId;
}
