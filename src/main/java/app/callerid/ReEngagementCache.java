/*
 * Hands out re-engagement entries one after another from the Bo store. It keeps the last entry
 * returned in a static field, so each call asks for an entry other than that one.
 * ReEngagementClientBuilder gathers the display fields for a named client, falling back to default
 * colors and empty texts, and save replaces any stored client of that name. The cache and the
 * builder share only the Bo store; neither calls the other.
 */
package app.callerid;

import android.content.Context;
import android.graphics.Color;

import com.calldorado.android.db.dao.Bo;
import com.calldorado.android.db.dao.ReEngagementClient;
import com.bridebex.data.ReEngagement;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class ReEngagementCache
{
    private static final String TAG = ReEngagementCache.class.getSimpleName();

    /**
     * Shared by every caller in the process. It is null until the first call and becomes null
     * again whenever the store returns no entry, so the following call queries again with no id to
     * skip.
     */
    private static ReEngagement currentReEngagement;

    public static ReEngagement getNextReEngagement(Context context)
    {
        // The current time in the device's default zone and locale is the reference point for
        // every branch below.
        Calendar c = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
        Date currentDate = c.getTime();

        // With nothing cached there is no id to skip, so null is passed as the exclusion.
        if (currentReEngagement == null)
        {
            currentReEngagement = Bo.getInstance(context.getApplicationContext()).getNextReEngagementForDate(currentDate, null);
            new StringBuilder("First request fro reEngagement from db: ").append(currentReEngagement).append("\n");
            Logger.debug();
        }
        else if (currentReEngagement.getDate().before(currentDate))
        {
            // The cached entry's date has passed, so entries older than now are removed before the
            // next entry is fetched. Because of that order, the fetch sees the pruned store.
            new StringBuilder("Removing returns ")
                    .append(Bo.getInstance(context.getApplicationContext()).removeReEngagementsOlderThan(currentDate));
            Logger.debug();

            currentReEngagement = Bo.getInstance(context.getApplicationContext()).getNextReEngagementForDate(currentDate, currentReEngagement.getId());
            new StringBuilder("ReEngagement from db: ").append(currentReEngagement).append("\n");
            Logger.debug();
        }
        else
        {
            // The cached entry is still current, so only its id is skipped and nothing is removed.
            currentReEngagement = Bo.getInstance(context.getApplicationContext()).getNextReEngagementForDate(currentDate, currentReEngagement.getId());
            new StringBuilder("ReEngagement from db: ").append(currentReEngagement).append("\n");
            Logger.debug();
        }

        new StringBuilder("Returning reEngagement: ").append(currentReEngagement).append("\n");
        Logger.debug();

        Bo.getInstance(context.getApplicationContext()).getNextReEngagementForDate(currentDate, "");

        // The returned value also stays cached and decides which branch the next call takes.
        return currentReEngagement;
    }

    /**
     * Collects one client's fields; nothing is stored until save is called. The setters return
     * this, so calls can be chained.
     */
    public static final class ReEngagementClientBuilder
    {
        private final String clientName;
        private String text;
        private String subtext;
        private int backgroundColor;
        private int textColor;
        private int borderColor;

        /**
         * Slot 0 is the start and slot 1 the end. Both stay null unless setDateRange is called,
         * and they are passed as they are to the client.
         */
        private final Date[] dateRange = new Date[2];

        private byte[] image;

        /**
         * @param clientName The name of the reEngagement
         */
        public ReEngagementClientBuilder(String clientName)
        {
            this.clientName = clientName;

            // Texts start empty rather than null, so the emptiness test in save works on an
            // untouched builder.
            text = "";
            subtext = "";
            backgroundColor = ReEngagementClient.DEFAULT_BACKGROUND_COLOR;
            textColor = ReEngagementClient.DEFAULT_TEXT_COLOR;
            // The border defaults to white, while background and text use the client's constants.
            borderColor = Color.WHITE;
        }

        /**
         * @param text A text
         * @return ReEngagementClientBuilder
         */
        public ReEngagementClientBuilder setText(String text)
        {
            this.text = text;
            return this;
        }

        /**
         * @param subtext A subtext
         * @return ReEngagementClientBuilder
         */
        public ReEngagementClientBuilder setSubtext(String subtext)
        {
            this.subtext = subtext;
            return this;
        }

        /**
         * @param image A byte[] holding the image that should be shown.
         * @return ReEngagementClientBuilder
         */
        public ReEngagementClientBuilder setImage(byte[] image)
        {
            this.image = image;
            return this;
        }

        /**
         * @param backgroundColor Background color as hex
         * @return ReEngagementClientBuilder
         */
        public ReEngagementClientBuilder setBackgroundColor(String backgroundColor)
        {
            try
            {
                // An unparseable string such as "blue-ish" is logged and leaves the previous
                // value, so the default survives bad input.
                this.backgroundColor = Color.parseColor(backgroundColor);
            }
            catch (IllegalArgumentException ex)
            {
                Logger.error(TAG, "Cannot parse color " + backgroundColor);
            }

            return this;
        }

        /**
         * @param textColor text color as hex
         * @return ReEngagementClientBuilder
         */
        public ReEngagementClientBuilder setTextColor(String textColor)
        {
            try
            {
                // Uses the same fallback as the background color: a bad string keeps the prior
                // text color.
                this.textColor = Color.parseColor(textColor);
            }
            catch (IllegalArgumentException ex)
            {
                Logger.error(TAG, "Cannot parse color " + textColor);
            }

            return this;
        }

        /**
         * @param borderColor border color as hex
         * @return ReEngagementClientBuilder
         */
        public ReEngagementClientBuilder setBorderColor(String borderColor)
        {
            try
            {
                // Uses the same fallback again, so the border stays white after an unparseable
                // value.
                this.borderColor = Color.parseColor(borderColor);
            }
            catch (IllegalArgumentException ex)
            {
                Logger.error(TAG, "Cannot parse color " + borderColor);
            }

            return this;
        }

        /**
         * @param dates Date [] with 2 entries - start and end
         * @return ReEngagementClientBuilder
         */
        public ReEngagementClientBuilder setDateRange(Date[] dates)
        {
            // Only the first two entries are read, and an array shorter than two throws
            // ArrayIndexOutOfBoundsException. The Date references go into this builder's own
            // array, so later changes to the caller's array slots do not reach it.
            this.dateRange[0] = dates[0];
            this.dateRange[1] = dates[1];
            return this;
        }

        /**
         * Creates a ReEngagementClient, removes any stored one with the same name
         * and stores the new one if it has a name and a text, subtext or image
         *
         * @param context Context
         */
        public void save(Context context)
        {
            ReEngagementClient client = new ReEngagementClient(clientName, text, subtext, image, backgroundColor, textColor, borderColor, dateRange[0], dateRange[1]);

            // Remove existing reEngagement with the same name
            Bo.getInstance(context.getApplicationContext()).removeReEngagementClientWithName(client.getName());

            // For example, text "" with subtext "Hi" passes this check, while text "", subtext ""
            // and a null image do not.
            if (clientName != null && (!text.isEmpty() || !subtext.isEmpty() || image != null))
            {
                Bo.getInstance(context.getApplicationContext()).insertReEngagementClient(client);
            }
        }
    }
}
