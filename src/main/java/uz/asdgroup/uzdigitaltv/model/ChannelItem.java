/*
 * Public-field row for a channel listing that carries two programme slots, each with name, time,
 * category and start and stop longs.
 */
package uz.asdgroup.uzdigitaltv.model;

public class ChannelItem {
    public String Id;
    public String Icon;
    public String Name;
    public String Program1;
    public String Program2;
    public String Time1;
    public String Time2;
    public int OrderNumber;
    public int XmlId;
    public boolean IsFavourite;
    /**
     * Categories start as empty strings, not null.
     */
    public String Category1 = "";
    public String Category2 = "";
    public long DateStart1, DateStart2, DateStop1, DateStop2;

    public ChannelItem() {
        IsFavourite = false;
    }
}
