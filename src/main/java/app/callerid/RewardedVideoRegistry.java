package app.callerid;

import android.util.Pair;

import com.mopub.mobileads.CustomEventRewardedVideo;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Registry that maps Rewarded Video ad units to custom events.
 */
public final class RewardedVideoRegistry {
    // Mapping from AdUnitId to the corresponding CustomEventRewardedVideo object
    private final Map<String, CustomEventRewardedVideo> videos;
    private final Map<ClassKey, Set<String>> idsByKey;

    private final Set<CustomEventRewardedVideo.CustomEventRewardedVideoListener> listeners;

    RewardedVideoRegistry() {
        // Keyed by adUnitId in sorted order, so a null adUnitId makes put throw
        // NullPointerException.
        this.videos = new TreeMap<>();
        this.idsByKey = new HashMap<>();
        this.listeners = new HashSet<>();
    }

    /**
     * Get the adUnitIds for a given class and label.
     * @param klass Some subclass of CustomEventRewardedVideo
     * @param label Some unique label to use to identify the klass instance
     * @return A set of adUnitIds
     */
    public Set<String> getAdUnitIds(Class<? extends CustomEventRewardedVideo> klass, String label) {
        if (label == null) {
            // return all of the adUnitIds in klass
            final Set<String> adUnitIds = new HashSet<>();

            for (Map.Entry<ClassKey, Set<String>> entry : idsByKey.entrySet()) {
                // Compares Class identity, so only keys for exactly klass match and subclasses are
                // left out. The result is a new set that merges the ids under every label.
                if (klass == entry.getKey().first) {
                    adUnitIds.addAll(entry.getValue());
                }
            }

            return adUnitIds;
        }

        ClassKey label_key = new ClassKey(klass, label);
        if (idsByKey.containsKey(label_key)) {
            // Hands back the registry's own set, not a copy, so a caller that changes it changes
            // the registry.
            return idsByKey.get(label_key);
        }

        return Collections.emptySet();
    }

    /**
     * Register a Rewarded Video ad unit for a specific class and label.
     * @param adUnitId The adUnitId string
     * @param customEventRewardedVideo An instance of CustomEventRewardedVideo
     * @param rewardedVideoListener A listener to register the adUnitId with
     * @param label Some unique label to use to identify the customEventRewardedVideo
     */
    public void register(String adUnitId,
                         CustomEventRewardedVideo customEventRewardedVideo,
                         CustomEventRewardedVideo.CustomEventRewardedVideoListener rewardedVideoListener,
                         String label) {
        // A second register for the same adUnitId replaces the stored video. The listener set
        // drops repeated listeners.
        videos.put(adUnitId, customEventRewardedVideo);
        listeners.add(rewardedVideoListener);

        // Create a new ClassKey for this custom event
        Class<? extends CustomEventRewardedVideo> klass = customEventRewardedVideo.getClass();
        // Built from the runtime class, so the key names the concrete subclass and not the
        // declared type.
        final ClassKey classKey = new ClassKey(klass, label);

        // If the adUnitId is already registered under a different key, that old link must be removed
        for (Iterator<Map.Entry<ClassKey, Set<String>>> iterator = idsByKey.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry<ClassKey, Set<String>> entry = iterator.next();

            ClassKey key = entry.getKey();
            Set<String> ids = entry.getValue();

            // Each adUnitId lives under at most one key. That means at most one other key can hold
            // it, which is why the loop stops after the first match.
            if (!key.equals(classKey) && ids.contains(adUnitId)) {
                // Break the link between the other key and the adUnitId
                ids.remove(adUnitId);
                // If the ids set is empty, then remove the key/value pair entirely
                if (ids.isEmpty()) {
                    // Removed through the iterator so the loop does not hit
                    // ConcurrentModificationException, and no key is left holding an empty set.
                    iterator.remove();
                }
                break;
            }
        }

        Set<String> ids = idsByKey.get(classKey);
        if (ids == null) {
            ids = new HashSet<>();
            idsByKey.put(classKey, ids);
        }
        ids.add(adUnitId);
    }

    /**
     * Equality and hashing come from Pair. Two keys with the same class and label, null label
     * included, find the same map entry.
     */
    static final class ClassKey extends Pair<Class<? extends CustomEventRewardedVideo>, String> {
        final Class<? extends CustomEventRewardedVideo> first;
        final String second;

        public ClassKey(Class<? extends CustomEventRewardedVideo> klass, String label) {
            super(klass, label);
            this.first = klass;
            this.second = label;
        }
    }
}
