package com.bridebex.analytics;

/**
 * How a stats dispatch ended.
 */
public enum BridebexStatsCommunicationServiceStatusCode {
	STATUS_OKAY,
	STATUS_ERROR
}
