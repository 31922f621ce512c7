package uz.asdgroup.uzdigitaltv.recyclerViewAdapters;

import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.zakariya.stickyheaders.SectioningAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import uz.asdgroup.uzdigitaltv.R;
import uz.asdgroup.uzdigitaltv.model.AlarmWithData;
import uz.asdgroup.uzdigitaltv.model.TvGuide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AlarmsRecyclerViewAdapterTest {

    private static AlarmWithData alarm(String channel, int order, long start, String title) {
        TvGuide guide = new TvGuide();
        guide.Id = title;
        guide.Title = title;
        guide.Category = "";
        guide.Date = start;
        guide.DateStart = start;
        guide.DateStop = start + 3600000;
        AlarmWithData data = new AlarmWithData();
        data.setTvGuide(guide);
        data.setChannelName(channel);
        data.setOrderNumber(order);
        return data;
    }

    @Test
    public void groupsSortedAlarmsUnderOneHeaderPerChannel() {
        long t = 4102444800000L;
        List<AlarmWithData> list = new ArrayList<>(Arrays.asList(
                alarm("Sport", 2, t + 7200000, "Football"),
                alarm("Kino", 1, t + 3600000, "Film B"),
                alarm("Популярное", -999, t, "Show"),
                alarm("Kino", 1, t, "Film A")));
        AlarmsRecyclerViewAdapter adapter = new AlarmsRecyclerViewAdapter(RuntimeEnvironment.getApplication());
        adapter.setAlarmWithDatas(list);

        // Popular header + 1, Kino header + 2, Sport header + 1.
        assertEquals(7, adapter.getItemCount());
        String[] expected = {"Популярное", "Show", "Kino", "Film A", "Film B", "Sport", "Football"};
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        for (int position = 0; position < expected.length; position++) {
            SectioningAdapter.ViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(position));
            adapter.onBindViewHolder(holder, position);
            boolean header = holder instanceof SectioningAdapter.HeaderViewHolder;
            TextView text = (TextView) holder.itemView.findViewById(header ? R.id.titleTextView : R.id.tvProgram);
            assertEquals(expected[position], text.getText().toString());
            assertTrue(header == (position == 0 || position == 2 || position == 5));
        }
    }
}
