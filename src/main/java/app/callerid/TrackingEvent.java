/*
 * Lists the tracked click and pageview events, each tied to a fixed integer code, and builds a
 * static map from code back to constant when the enum class is initialized. Codes are grouped by
 * action: Click2Call 70–79, Click2Save 80–87, Click2Like 88–95, Click2Rate 96–100,
 * Click2Ratereview 101–105, the no-result events 110–112 and the pageviews 120–127.
 */
package app.callerid;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum TrackingEvent {
	Click2Call_Autosuggest_Alternative_company(70),
	Click2Call_Autosuggest_Same_company(71),
	Click2Call_Missed_call_business(72),
	Click2Call_Completed_call_business(73),
	Click2Call_Missed_call_Private(74),
	Click2Call_Completed_call_Private(75),
	Click2Call_Autosuggest_Details_Alternative_company(76),
	Click2Call_Autosuggest_Details_Same_company(77),
	Click2Call_Manual_Result_Private(78),
	Click2Call_Manual_Result_Business(79),
	Click2Save_Autosuggest_Details_Alternative_company(80),
	Click2Save_Autosuggest_Details_Same_company(81),
	Click2Save_Missed_call_business(82),
	Click2Save_Completed_call_business(83),
	Click2Save_Missed_call_Private(84),
	Click2Save_Completed_call_Private(85),
	Click2Save_Manual_Result_Private(86),
	Click2Save_Manual_Result_Business(87),
	Click2Like_Autosuggest_Details_Alternative_company(88),
	Click2Like_Autosuggest_Details_Same_company(89),
	Click2Like_Missed_call_business(90),
	Click2Like_Completed_call_business(91),
	Click2Like_Missed_call_Private(92),
	Click2Like_Completed_call_Private(93),
	Click2Like_Manual_Result_Private(94),
	Click2Like_Manual_Result_Business(95),
	Click2Rate_Autosuggest_Details_Alternative_company(96),
	Click2Rate_Autosuggest_Details_Same_company(97),
	Click2Rate_Missed_call_business(98),
	Click2Rate_Completed_call_business(99),
	Click2Rate_Manual_Result_Business(100),
	Click2Ratereview_Autosuggest_Details_Alternative_company(101),
	Click2Ratereview_Autosuggest_Details_Same_company(102),
	Click2Ratereview_Missed_call_business(103),
	Click2Ratereview_Completed_call_business(104),
	Click2Ratereview_Manual_Result_Business(105),
	PageviewAutosuggest(120),
	PageviewAutosuggestDetails(121),
	PageviewManualResultPrivate(122),
	PageviewManualResultBusiness(123),
	PageviewCompletedCallResultPrivate(124),
	PageviewCompletedCallResultBusiness(125),
	PageviewMissedCallResultPrivate(126),
	PageviewMissedCallResultBusiness(127),
	/**
	 * Declared after the pageview constants but numbered lower, so the order of the codes and the
	 * order of ordinal() differ.
	 */
	PageviewNoResult(110),
	Click2Save_No_Result(111),
	Click2Call_No_Result(112);
	
	private int _code;
	private static final Map<Integer,TrackingEvent> BY_CODE = new HashMap<Integer,TrackingEvent>();
	
	static {
		// Runs after all constants have been constructed, so every _code is already set when it is
		// read. Each code in the list is distinct, so no map entry overwrites another.
		for (TrackingEvent event : EnumSet.allOf(TrackingEvent.class)) {
			BY_CODE.put(event._code, event);
		}
	}
	
	private TrackingEvent(int _code) {
		this._code = _code;
	}
	
}
