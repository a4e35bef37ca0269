/*
 * A serializable, mutable record of a parsed response, plus static helpers that pull single
 * display values from it: names, creative text and labels, and tracker URLs. Every list getter
 * builds an empty ArrayList on first read, so it never returns null and callers can add straight
 * to the returned list. Setters store the given ArrayList as it is. The static helpers read only
 * through these getters. Each helper returns null, never an empty string, when it finds nothing.
 */
package app.callerid;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class AdResponse implements Serializable {
    private AdResponse parent = null;
    private String adSystem = null;
    private String title = null;
    private String description = null;
    private List<Creative> creatives = null;
    private List<ContactIdentifier> trackers = null;
    private List<Organization> mediaFiles = null;
    private List<ImEntry> companions = null;
    private List<ContactDetails> verifications = null;
    private List<String> clickTrackers = null;
    private List<ContactDate> surveys = null;
    private List<RelationEntry> overlays = null;
    private List<SipAddress> icons = null;
    private List<ContactDate> impressionUrls = null;
    private List<String> groups = null;
    private List<String> clickUrls = null;
    private List<ProfileRecord> personNames = null;
    private PayloadRecord payload = null;
    private String adVersion = null;
    private String duration = null;
    private String adTag = null;
    private String slotKey = null;
    private String skipOffset = null;
    private String clickThroughUrl = null;
    private String videoUrl = null;
    private List<String> trackingUrls = null;
    private List<String> linkUrls = null;
    private String minBitrate = "0";
    private String maxBitrate = "0";
    private String adParameters = "";
    private String weight = "0";
    private float percentComplete = 100f;
    private String cost = "0";
    private int priority = -1;
    private String region = null;
    private String locale = null;
    private String advertiserName = null;
    private String landingPage = null;

    /**
     * Reads the title field, not the parent field. buildFullName uses this value as its fallback
     * when the first person name yields no text.
     */
    public String getParent() {
        return title;
    }

    /**
     * Writes the same title field that getParent reads.
     */
    public void setParent(String s) {
        title = s;
    }

    /**
     * Creates the list lazily, so a fresh response returns an empty list rather than null.
     */
    public List<Creative> getCreatives() {
        if (creatives == null)
            creatives = new ArrayList<>();
        return creatives;
    }

    /**
     * Takes a raw ArrayList, so element types go unchecked. Passing null makes the next
     * getCreatives call create a new empty list.
     */
    public void setCreatives(ArrayList _creatives) {
        this.creatives = _creatives;
    }

    public List<Organization> getMediaFiles() {
        if (mediaFiles == null)
            mediaFiles = new ArrayList<>();
        return mediaFiles;
    }

    public void setMediaFiles(ArrayList _mediaFiles) {
        this.mediaFiles = _mediaFiles;
    }

    public List<ContactDetails> getVerifications() {
        if (verifications == null)
            verifications = new ArrayList<>();
        return verifications;
    }

    public void setVerifications(ArrayList _verifications) {
        this.verifications = _verifications;
    }

    public List<String> getClickTrackers() {
        if (clickTrackers == null)
            clickTrackers = new ArrayList<>();
        return clickTrackers;
    }

    public void setClickTrackers(ArrayList _clickTrackers) {
        this.clickTrackers = _clickTrackers;
    }

    public List<ImEntry> getCompanions() {
        if (companions == null)
            companions = new ArrayList<>();
        return companions;
    }

    public void setCompanions(ArrayList _companions) {
        this.companions = _companions;
    }

    public List<ContactDate> getImpressionUrls() {
        if (impressionUrls == null)
            impressionUrls = new ArrayList<>();
        return impressionUrls;
    }

    public void setImpressionUrls(ArrayList _impressionUrls) {
        this.impressionUrls = _impressionUrls;
    }

    public List<String> getGroups() {
        if (groups == null)
            groups = new ArrayList<>();
        return groups;
    }

    public void setGroups(ArrayList _groups) {
        this.groups = _groups;
    }

    public List<ContactIdentifier> getTrackers() {
        if (trackers == null)
            trackers = new ArrayList<>();
        return trackers;
    }

    public void setTrackers(ArrayList _trackers) {
        this.trackers = _trackers;
    }

    public List<ProfileRecord> getPersonNames() {
        if (personNames == null)
            personNames = new ArrayList<>();
        return personNames;
    }

    public void setPersonNames(ArrayList _personNames) {
        this.personNames = _personNames;
    }

    /**
     * Backed by the surveys field, a List<ContactDate>, which setOverlays also writes.
     */
    public List<ContactDate> getOverlays() {
        if (surveys == null)
            surveys = new ArrayList<>();
        return surveys;
    }

    public void setOverlays(ArrayList _overlays) {
        this.surveys = _overlays;
    }

    /**
     * Backed by the overlays field, which is why the element type is RelationEntry.
     */
    public List<RelationEntry> getSurveys() {
        if (overlays == null)
            overlays = new ArrayList<>();
        return overlays;
    }

    public List<String> getClickUrls() {
        if (clickUrls == null)
            clickUrls = new ArrayList<>();
        return clickUrls;
    }

    public void setClickUrls(ArrayList _clickUrls) {
        this.clickUrls = _clickUrls;
    }

    public List<SipAddress> getIcons() {
        if (icons == null)
            icons = new ArrayList<>();
        return icons;
    }

    public void setIcons(ArrayList _icons) {
        this.icons = _icons;
    }

    /**
     * resp must be non-null. getTrackers creates the list on first use, so the tracker is always
     * appended to a live list.
     */
    public static void addTracker(AdResponse resp, ContactIdentifier tracker) {
        if (resp.getTrackers() == null) {
            resp.setTrackers(new ArrayList<ContactIdentifier>());
        }
        resp.getTrackers().add(tracker);
    }

    /**
     * Returns null when resp is null or has no creatives. Otherwise it returns the entry at index
     * 0.
     */
    public static Creative getFirstCreative(AdResponse resp) {
        Creative c=null;
        if (resp != null && resp.getCreatives() != null && resp.getCreatives().size() > 0) {
            c = resp.getCreatives().get(0);
        }
        return c;
    }

    public static ProfileRecord getFirstPersonName(AdResponse resp) {
        ProfileRecord n=null;
        if (resp != null && resp.getPersonNames() != null && resp.getPersonNames().size() > 0) {
            n = resp.getPersonNames().get(0);
        }
        return n;
    }

    /**
     * Joins the non-empty fieldSeven, fieldOne, fieldTwo, fieldThree and fieldEight of the first
     * person name, in that order, with single spaces. For example, fieldSeven "Ana", fieldOne
     * empty and fieldThree "Lee" give "Ana Lee".
     */
    public static String buildFullName(AdResponse resp) {
        String name = "";
        ProfileRecord n = getFirstPersonName(resp);
        if (n != null) {
            if (n.getFieldSeven() != null && n.getFieldSeven().length() > 0) {
                // Adds a space only when something is already there, so there is never a leading
                // or doubled space.
                if (name.length() > 0) name += " ";
                name += n.getFieldSeven();
            }
            if (n.getFieldOne() != null && n.getFieldOne().length() > 0) {
                if (name.length() > 0) name += " ";
                name += n.getFieldOne();
            }
            if (n.getFieldTwo() != null && n.getFieldTwo().length() > 0) {
                if (name.length() > 0) name += " ";
                name += n.getFieldTwo();
            }
            if (n.getFieldThree() != null && n.getFieldThree().length() > 0) {
                if (name.length() > 0) name += " ";
                name += n.getFieldThree();
            }
            if (n.getFieldEight() != null && n.getFieldEight().length() > 0) {
                if (name.length() > 0) name += " ";
                name += n.getFieldEight();
            }
        }

        // The title is used only when every name part was null or empty.
        if (name.length() == 0 && resp != null && resp.getParent() != null && resp.getParent().length() > 0) {
            name = resp.getParent();
        }
        if (name.length() > 0) {
            return name;
        } else {
            return null;
        }

    }

    /**
     * Returns fieldSeven of the first person name, the same part that buildFullName puts first. It
     * returns null when that part is missing or empty.
     */
    public static String getFirstName(AdResponse resp) {
        String name = "";
        ProfileRecord n = getFirstPersonName(resp);
        if (n != null) {
            if (n.getFieldSeven() != null && n.getFieldSeven().length() > 0) {
                name = n.getFieldSeven();
            }
        }
        if (name.length() > 0) {
            return name;
        } else {
            return null;
        }

    }

    /**
     * Returns fieldOne of the first person name, or null when it is missing or empty.
     */
    public static String getMiddleName(AdResponse resp) {
        String name = "";
        ProfileRecord n = getFirstPersonName(resp);
        if (n != null) {
            if (n.getFieldOne() != null && n.getFieldOne().length() > 0) {
                name = n.getFieldOne();
            }
        }
        if (name.length() > 0) {
            return name;
        } else {
            return null;
        }

    }

    /**
     * Returns fieldThree of the first person name, or null when it is missing or empty.
     */
    public static String getLastName(AdResponse resp) {
        String name = "";
        ProfileRecord n = getFirstPersonName(resp);
        if (n != null) {
            if (n.getFieldThree() != null && n.getFieldThree().length() > 0) {
                name = n.getFieldThree();
            }
        }
        if (name.length() > 0) {
            return name;
        } else {
            return null;
        }

    }

    /**
     * Returns fieldTwo of the first person name, or null when it is missing or empty. In
     * buildFullName this part comes before fieldThree.
     */
    public static String getNameSuffix(AdResponse resp) {
        String name = "";
        ProfileRecord n = getFirstPersonName(resp);
        if (n != null) {
            if (n.getFieldTwo() != null && n.getFieldTwo().length() > 0) {
                name = n.getFieldTwo();
            }
        }
        if (name.length() > 0) {
            return name;
        } else {
            return null;
        }

    }

    /**
     * Returns null, not an empty string, when the first creative has no text.
     */
    public static String getFirstCreativeText(AdResponse resp) {
        Creative c = getFirstCreative(resp);
        if (c != null && c.getText() != null && c.getText().length() > 0) {
            return c.getText();
        } else {
            return null;
        }
    }

    /**
     * Joins the primary and secondary labels of the first creative with one space. If only one
     * label is set, no space is added. If neither is set, the result is null.
     */
    public static String getCreativeLabel(AdResponse resp) {
        Creative c = getFirstCreative(resp);
        if (c != null) {
            String label = "";
            if (c.getPrimaryLabel() != null && c.getPrimaryLabel().length() > 0) {
                if (label.length() > 0) label += " ";
                label += c.getPrimaryLabel();
            }
            if (c.getSecondaryLabel() != null && c.getSecondaryLabel().length() > 0) {
                if (label.length() > 0) label += " ";
                label += c.getSecondaryLabel();
            }
            if (label.length() > 0) return label;
        }
        return null;
    }

    /**
     * Picks the first tracker whose isPrimary is true. If that tracker's URL is null or empty, the
     * method returns null and looks at no later tracker.
     */
    public static String getFirstTrackerUrl(AdResponse resp) {
        ContactIdentifier t = null;
        if (resp != null && resp.getTrackers() != null) {
            for (ContactIdentifier t2 : resp.getTrackers()) {
                if (t2.isPrimary()) {
                    t = t2;
                    break;
                }
            }
        }
        if (t != null) {
            if (t.getUrl() != null && t.getUrl().length() > 0) {
                return t.getUrl();
            }
        }
        return null;
    }

    /**
     * Works like getFirstTrackerUrl but selects the first tracker for which hasType is true. An
     * empty URL on that tracker again gives null.
     */
    public static String getFirstTrackerUrlWithType(AdResponse resp) {
        ContactIdentifier t = null;
        if (resp != null && resp.getTrackers() != null) {
            for (ContactIdentifier t2 : resp.getTrackers()) {
                if (t2.hasType()) {
                    t = t2;
                    break;
                }
            }
        }
        if (t != null) {
            if (t.getUrl() != null && t.getUrl().length() > 0) {
                return t.getUrl();
            }
        }
        return null;
    }
}
