package uz.asdgroup.uzdigitaltv.model;

import java.util.ArrayList;
import java.util.List;

/**
 * What the last GetInfo reply brought for this run of the app: the set-top boxes, the
 * notification code and the server's reminders. The lists are never null, since callers iterate
 * them; a null from the reply is kept as an empty list.
 */
public class Session {
    private List<SetTopBox> setTopBoxes = new ArrayList<>();
    private int notification;
    private List<Alarm> alarms = new ArrayList<>();

    public List<SetTopBox> getSetTopBoxes() {
        return setTopBoxes;
    }

    public void setSetTopBoxes(List<SetTopBox> setTopBoxes) {
        this.setTopBoxes = setTopBoxes != null ? setTopBoxes : new ArrayList<SetTopBox>();
    }

    public int getNotification() {
        return notification;
    }

    public void setNotification(int notification) {
        this.notification = notification;
    }

    public List<Alarm> getAlarms() {
        return alarms;
    }

    public void setAlarms(List<Alarm> alarms) {
        this.alarms = alarms != null ? alarms : new ArrayList<Alarm>();
    }
}
