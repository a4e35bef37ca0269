/*
 * Maps numeric result codes to named enum constants and back. Each constant stores its code at
 * construction, and a static table, built once when the enum class loads, lets fromCode turn a
 * received integer into its constant. Codes fall in ranges: 0 and 1, then 10 to 13, 99 to 101, a
 * long run from 500 to 591, and finally 600 and 700.
 */
package app.callerid;

import java.util.HashMap;
import java.util.Map;

public enum ErrorMapper implements common.RequestError {
	ResultTypeOkay(0),
	ResultTypeCommunicationError(1),
	ResultTypeInvalidApplicationId(10),
	ResultTypeInvalidBinaryId(11),
	ResultTypeInvalidClientId(12),
	ResultTypeInvalidPackage(13),
	ResultTypeClientDialogError(99),
	ResultTypeSearchNoResult(100),
	ResultTypeSearchBlackListed(101),
	ResultTypeInvalidAdminCommand(500),
	ResultTypeInvalidAdministratorId(501),
	ResultTypeInvalidUserId(502),
	ResultTypeInactiveUserId(503),
	ResultTypeInvalidActiveToken(504),
	ResultTypeInvalidUserName(505),
	ResultTypeInvalidUserType(506),
	ResultTypeUserNameOccupied(507),
	ResultTypeLoginFailed(508),
	ResultTypeResetFailed(509),
	ResultTypeUpdateFailed(510),
	ResultTypeInvalidPassword(511),
	ResultTypeInvalidAdministratorName(512),
	ResultTypeInvalidAdministratorEmail(513),
	ResultTypeInactiveAdministratorId(514),
	ResultTypeInvalidAdministratorActive(515),
	ResultTypeAdministratorEmailInUse(516),
	ResultTypeReadOnlyAdministrator(517),
	ResultTypeInvalidPaymentType(518),
	ResultTypeInvalidApplicationType(519),
	ResultTypeInvalidBinaryVersion(520),
	ResultTypeInvalidBinaryType(521),
	ResultTypeInvalidCountry(522),
	ResultTypeInvalidSDKType(523),
	ResultTypeInvalidPackageName(524),
	ResultTypePackageNameInUse(525),
	ResultTypeInvalidTemplateId(526),
	ResultTypeInvalidTemplateName(527),
	ResultTypeTemplateNameInUse(528),
	ResultTypeInvalidCompany(529),
	ResultTypeInvalidSDKProviderId(530),
	ResultTypeInvalidSDKProviderType(531),
	ResultTypeInvalidSDKProviderName(532),
	ResultTypeInvalidSDKProviderActive(533),
	ResultTypeSDKProviderNameInUse(534),
	ResultTypeSDKProviderInUse(535),
	ResultTypeInvalidEmail(536),
	ResultTypeInvalidYear(537),
	ResultTypeInvalidSKUName(538),
	ResultTypeValidationFailed(539),
	ResultTypeInvalidBannerZoneId(540),
	ResultTypeInvalidBannerZoneName(541),
	ResultTypeInvalidBannerZoneActive(542),
	ResultTypeBannerZoneNameInUse(543),
	ResultTypeBannerZoneInUse(544),
	ResultTypeInvalidNotificationId(545),
	ResultTypeInvalidNotificationTitle(546),
	ResultTypeInvalidNotificationText(547),
	ResultTypeUserMerged(548),
	ResultTypeAliasInUse(550),
	ResultTypeInvalidBannerProfileId(560),
	ResultTypeInvalidBannerProfileDescription(561),
	ResultTypeInvalidBannerProfileConfig(562),
	ResultTypeInvalidBannerActive(563),
	ResultTypeInvalidBannerProfileInUse(564),
	ResultTypeInvalidBannerProfile(565),
	ResultTypeBannerProfileInUse(566),
	ResultTypeInvalidEngageListId(568),
	ResultTypeInvalidEngageFieldId(569),
	ResultTypeInvalidEngageFieldActive(570),
	ResultTypeInvalidEngageFieldType(571),
	ResultTypeInvalidEngageFieldName(572),
	ResultTypeInvalidEngageFieldDeeplink(573),
	ResultTypeEngageFieldNameInUse(574),
	ResultTypeInvalidAddapptrUserId(580),
	ResultTypeAddapptrUserExists(581),
	ResultTypeAddapptrApplicationExists(582),
	ResultTypeInvalidAddapptrApplication(583),
	ResultTypeSmaatoApplicationExists(590),
	ResultTypeInvalidSmaatoApplicationId(591),
	ResultTypeClientUserLoginFailed(600),
	ResultTypeMissingData(700);
	
	private final int code;
	/**
	 * Filled in the static block below rather than in the constructor, because an enum constructor
	 * cannot refer to a static field of its own enum; the listed codes are all distinct, so no
	 * entry overwrites another.
	 */
	private static final Map<Integer, ErrorMapper> CODE_MAP = new HashMap<>();

	static {
		// values() returns the constants in declaration order, but with unique codes the order
		// does not change what the table holds.
		for (final ErrorMapper error : ErrorMapper.values()) {
			CODE_MAP.put(error.getCode(), error);
		}
	}

	ErrorMapper(int code) {
		this.code = code;
	}

	/**
	 * Looks the code up in the table and returns null for any code with no constant, such as 549
	 * or 567, which fall in gaps; fromCode(101) returns ResultTypeSearchBlackListed.
	 */
	public static ErrorMapper fromCode(int code) {
		return CODE_MAP.get(code);
	}

	public int getCode() {
		return this.code;
	}
}
