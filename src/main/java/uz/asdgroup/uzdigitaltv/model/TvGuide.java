/*
 * Plain holder for one TV programme entry; the three long fields are epoch milliseconds, and a new
 * entry starts active with ReminderId 0.
 */
package uz.asdgroup.uzdigitaltv.model;

public class TvGuide {
    public String Id;
    public String ChannelId;
    public long Date;
    public long DateStart;
    public long DateStop;
    public String Channel;
    public String Category;
    public String Title;
    public String Description;
    public String Rating;
    public long ReminderId = 0;
    public boolean IsActive = true;
    public boolean IsRemind = false;


}
