/*
 * Runs the first-launch walkthrough: a ViewPager of four pages, each with an image, title and
 * description, plus a circle indicator, an action button and a Skip menu item. The page listener
 * and the click handler share hasNext. Landing on the last page turns the button into Done and
 * clears the flag, and any other page restores Next. Tapping Next moves forward one page, while
 * Done or Skip sends a behavioural analytics event, starts MainActivity and finishes this
 * activity. Every resume also connects the Tenjin SDK.
 */
package com.bridebex.caller.id.walkthrough;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import common.AnalyticsEvent;
import common.ColorUtil;

import com.adaffix.publisher.tr.android.R;
import com.bridebex.caller.id.CIApplication;
import com.bridebex.caller.id.MainActivity;
import com.tenjin.android.TenjinSDK;
import com.viewpagerindicator.CirclePageIndicator;

public class OnBoardingActivity extends AppCompatActivity implements View.OnClickListener {

    private final static String TAG = OnBoardingActivity.class.getSimpleName();

    private ViewPager viewPager;
    private CirclePageIndicator indicator;
    private TextView actionButton;
    /**
     * Stays true until the last page is selected, and onClick reads it to choose between paging
     * forward and leaving. It starts true because page 0 is not the last of four.
     */
    private boolean hasNext = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_walkthrough);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setLogo(R.drawable.ic_topbar_cia);
        // The leading space separates the title text from the logo set just above.
        getSupportActionBar().setTitle(" " + getString(R.string.walkthrough_topbar_title));

        actionButton = (TextView) findViewById(R.id.button_action);
        actionButton.setOnClickListener(this);

        viewPager = (ViewPager) findViewById(R.id.pager_walkthrough);
        // The adapter must be set before the indicator is bound, because setViewPager reads the
        // pager's adapter.
        viewPager.setAdapter(new WalkthroughPagerAdapter(this));

        indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(viewPager);

        // Sizes scale with screen density. At density 2.0 the dots get a 10 px radius and a 2 px
        // stroke.
        float density = getResources().getDisplayMetrics().density;
        indicator.setRadius(5 * density);
        indicator.setStrokeWidth(1 * density);
        // With snap off, the filled dot moves with the scroll instead of jumping only when a page
        // is selected.
        indicator.setSnap(false);
        indicator.setStrokeColor(ColorUtil.getColor(this, R.color.grey_400));
        indicator.setPageColor(ColorUtil.getColor(this, android.R.color.transparent));
        indicator.setFillColor(ColorUtil.getColor(this, R.color.grey_400));

        // The listener is attached through the indicator, which forwards pager events to it.
        // onPageSelected fires for swipes as well as for button taps.
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // With four pages the last index is 3, so selecting page 3 shows Done and pages 0
                // to 2 show Next.
                if (position == viewPager.getAdapter().getCount() - 1) {
                    actionButton.setText(R.string.walkthrough_action_done);
                    hasNext = false;
                } else {
                    actionButton.setText(R.string.walkthrough_action_next);
                    hasNext = true;
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {}

            @Override
            public void onPageScrollStateChanged(int arg0) {}
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.button_action:
                if (hasNext) {
                    // hasNext being true means the current page is not the last, so the next index
                    // stays in range. The button text then updates through onPageSelected.
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                }else {
                    // On the Done path, a Walkthrough/Go/click_go event is recorded before
                    // leaving.
                    CIApplication.getTrackerManager(getApplicationContext()).getTracker(CIApplication.TrackerType.BEHAVIOURAL_TRACKER).track(new AnalyticsEvent.AnalyticsEventBuilder().setCategory(
                            "Walkthrough").setAction("Go").setLabel("click_go").build());

                    startActivity(new Intent(this, MainActivity.class));
                    // finish removes the walkthrough from the back stack, so pressing Back in
                    // MainActivity does not return here.
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds each page from three parallel resource arrays indexed by position. getCount uses
     * imageResources, so the title and description arrays must be at least as long.
     */
    public class WalkthroughPagerAdapter extends PagerAdapter {

        private final int[] imageResources = new int[]{R.drawable.img_walk_1, R.drawable.img_walk_2,
                R.drawable.img_walk_3, R.drawable.img_walk_4};

        private final int[] titleResources = new int[]{R.string.walkthrough_intro_title0,
                R.string.walkthrough_intro_title1, R.string.walkthrough_intro_title2,
                R.string.walkthrough_intro_title3};
        private final int[] descriptionResources = new int[]{R.string.walkthrough_intro_description0,
                R.string.walkthrough_intro_description1, R.string.walkthrough_intro_description2,
                R.string.walkthrough_intro_description3};

        private LayoutInflater inflater;

        public WalkthroughPagerAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return imageResources.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so an identity comparison
            // is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without a parent, then added to the pager at index 0. The same view is
            // returned as the key that destroyItem later removes.
            View layout = inflater.inflate(R.layout.layout_walkthrough_item, null, false);

            ImageView imageView = (ImageView) layout.findViewById(R.id.image_walkthrough);
            TextView title = (TextView) layout.findViewById(R.id.walkthrough_title);
            TextView description = (TextView) layout.findViewById(R.id.walkthrough_description);

            imageView.setImageResource(imageResources[position]);
            title.setText(titleResources[position]);
            description.setText(descriptionResources[position]);

            ((ViewPager) container).addView(layout, 0);

            return layout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_walkthrough, menu);

        MenuItem item = menu.findItem(R.id.menu_walkthrough_skip);
        // The Skip item uses a custom action view whose root must be a TextView for the casts
        // below. Such a view takes taps itself, so the click listener is attached to it directly.
        item.setActionView(R.layout.layout_skip_menu_item);
        View actionView = (TextView) item.getActionView();
        ((TextView) actionView).setText(R.string.walkthrough_action_skip);
        item.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skip mirrors the Done path with a Walkthrough/Skip/click_skip event, then opens
                // MainActivity and finishes.
                CIApplication.getTrackerManager(getApplicationContext()).getTracker(CIApplication.TrackerType.BEHAVIOURAL_TRACKER).track(new AnalyticsEvent.AnalyticsEventBuilder().setCategory(
                        "Walkthrough").setAction("Skip").setLabel("click_skip").build());

                Intent intent = new Intent(OnBoardingActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
        return true;
    }


    @Override
    public void onResume() {
        super.onResume();

        // This runs on every resume, not only the first, so connect is called again each time the
        // activity returns to the foreground.
        TenjinSDK.getInstance(this, "YOUR_TENJIN_API_KEY").connect();

    }
}
