package uz.asdgroup.uzdigitaltv.model;

/**
 * A reminder row of the alarms list: the programme with the channel it is grouped under.
 * Popular (server) reminders share one group, ordered before every channel.
 */
public class AlarmWithData {
    private boolean popular;
    private TvGuide tvGuide;
    private int orderNumber;
    private String channelName;
    private String icon;

    public boolean isPopular() {
        return popular;
    }

    public void setPopular(boolean popular) {
        this.popular = popular;
    }

    public TvGuide getTvGuide() {
        return tvGuide;
    }

    public void setTvGuide(TvGuide tvGuide) {
        this.tvGuide = tvGuide;
    }

    public int getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(int orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
