package c5;

import common.AdConfig;

import java.util.ArrayList;

/**
 * Ad network configs in the order they are tried.
 */
public class AdList extends ArrayList<AdConfig> {
}
