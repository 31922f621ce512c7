/*
 * Shows one news item passed in the intent: a date, a title, a description and, for banner items,
 * an image. The "isNews" extra decides whether the "news" extra is read as News or as UserNews;
 * user news never shows the banner card. The up item closes the activity.
 */
package uz.asdgroup.uzdigitaltv;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import uz.asdgroup.uzdigitaltv.enums.NewsType;
import uz.asdgroup.uzdigitaltv.helpers.ImageHelper;
import uz.asdgroup.uzdigitaltv.model.News;
import uz.asdgroup.uzdigitaltv.model.UserNews;

/**
 * Displays news information
 */
public class NewsActivity extends AppCompatActivity {
    ImageView ivBanner;
    TextView tvDate;
    TextView tvTitle;
    TextView tvDescription;
    CardView cardView;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        View shadow = findViewById(R.id.shadow);
        if (toolbar != null) {
            // The separate shadow view is hidden on API 21 (Lollipop) and later, and only when
            // both a toolbar and the shadow view exist.
            if (shadow != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                shadow.setVisibility(View.GONE);
            }

            setSupportActionBar(toolbar);
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.news);
        }

        ivBanner = (ImageView) findViewById(R.id.ivBanner);
        tvDate = (TextView) findViewById(R.id.tvDate);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvDescription = (TextView) findViewById(R.id.tvDescription);
        cardView = (CardView) findViewById(R.id.card_view);

        // Defaults to true, so an intent without the flag is treated as carrying a News extra.
        boolean isNews = getIntent().getBooleanExtra("isNews", true);
        if (isNews) {
            News news = (News) getIntent().getSerializableExtra("news");
            // Only items whose type equals the BANNER id keep the card, with their photo decoded
            // from a Base64 string into a bitmap; other types hide the card.
            if (news.getType() != NewsType.BANNER.getId()) {
                cardView.setVisibility(View.GONE);
            } else {
                ivBanner.setImageBitmap(ImageHelper.getBitmapFromBase64String(news.getPhoto()));
            }
            // getLDate is taken as epoch milliseconds and printed as day.month.four-digit-year in
            // the device's default locale and time zone.
            String strDate = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(
                    new Date(news.getLDate()));
            tvDate.setText(strDate);
            tvTitle.setText(news.getTitle());
            tvDescription.setText(news.getDescription());
        } else {
            UserNews userNews = (UserNews) getIntent().getSerializableExtra("news");
            // User news always hides the banner card, whatever its content.
            cardView.setVisibility(View.GONE);
            String strDate = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(
                    new Date(userNews.getLDate()));
            tvDate.setText(strDate);
            tvTitle.setText(userNews.getTitle());
            tvDescription.setText(userNews.getDescription());
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return true;
    }
}
