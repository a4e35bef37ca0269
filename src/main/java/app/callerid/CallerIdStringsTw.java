/*
 * Traditional Chinese text set. The protected constructor assigns its phrase to each inherited
 * LocalizedStrings.StringSet field listed, so an instance is complete once built. The class is
 * final and its constructor protected, so only code in this package can create one. The field
 * names match the simplified Chinese set, so the two sets hold the same keys.
 */
package app.callerid;

public final class CallerIdStringsTw extends LocalizedStrings.StringSet {

	protected CallerIdStringsTw() {
		noResultsMessage = "抱歉，由於網路訊號不穩，找不到任何結果。";
		privateNumberLabel = "私人號碼...";
		searching = "搜尋中...";
		callComplete = "通話結束";
		noAnswer = "無回應";
		other = "其他";
		redial = "重撥";
		callNow = "立即撥打";
		save = "儲存";
		// The ##1 token is a marker, not text to translate, and is kept exactly as it appears in
		// the simplified Chinese set.
		missedCallAt = "未接來電時間：##1";
		contactSaved = "已儲存連絡方式";
		newContact = "新連絡人";
		send = "傳送";
		foundIn = "找到位置：";
		foundInContacts = "在連絡人中找到";
		writeReview = "撰寫評論 (選擇性)";
		ratingSent = "已送出評價";
		rateCompany = "為此公司評分";
		settings = "設定";
		callerIdSettings = "來電顯示設定";
		missedCall = "未接來電";
		missedCallDescription = "顯示未接來電號碼，並提供儲存號碼或回撥選項。";
		completedCall = "已結束的通話";
		completedCallDescription = "顯示已結束通話的來電號碼，並提供儲存號碼或回撥選項。";
		noAnswerTitle = "無回應";
		unansweredCallDescription = "顯示未接來電號碼，並提供儲存號碼或回撥選項。";
		realTimeCallerId = "即時來電顯示";
		realTimeCallerIdDescription = "識別來電者，即使來電號碼並未登錄在您的連絡人列表中也可行。";
		extras = "附加設定";
		showForContacts = "於電話簿顯示連絡人的來電號碼";
		realTimeCallerIdPlacement = "即時來電顯示位置";
		placement = "位置";
		top = "頂端";
		center = "置中";
		bottom = "底部";
		about = "相關資訊";
		readTerms = "閱讀使用及隱私權條款";
		version = "版本";
		currentScreen = "目前畫面";
		changesDelayed = "變更將於數分鐘內生效";
		pleaseNote = "請注意";
		realTimeRequiresOther = "要啟動即時來電顯示，必須至少啟動其中一個來電顯示功能。";
		freeCallerIdTitle = "免費來電顯示";
		// Double newlines split this message into paragraphs. freeCallerIdEulaMessage below keeps
		// the first paragraph and replaces the rest with the agreement notice.
		freeCallerIdMessage = "現在提供免費來電顯示功能。它能夠為您識別來電者，即使來電號碼並未登錄在您的連絡人列表中也可行。來電顯示將於來電之後以彈出方式顯示，您可以根據自己的喜好調整顯示方式。\n\n可隨時於設定頁面啟用/停用來電顯示。\n\n閱讀使用及隱私權條款";
		settingsTitle = "設定";
		privacyPolicy = "隱私權政策";
		eula = "EULA";
		block = "封鎖";
		blocked = "已封鎖";
		map = "地圖";
		like = "讚";
		unknownContact = "未知連絡人";
		editInfoForNumber = "編輯電話號碼相關資訊：";
		helpIdentifyNumber = "協助他人識別此號碼";
		helpSure = "好啊！我很樂意協助！";
		helpThanks = "感謝您的協助！";
		businessNumber = "公司號碼";
		category = "類別";
		businessName = "公司名稱";
		submit = "提交";
		firstName = "名字";
		lastName = "姓氏";
		streetAddress = "地址";
		zipCode = "郵遞區號";
		city = "城市";
		pleaseFillOut = "請填寫";
		dontShowAgain = "請勿再針對此號碼顯示此畫面";
		freeCallerIdEulaMessage = "現在提供免費來電顯示功能。它能夠為您識別來電者，即使來電號碼並未登錄在您的連絡人列表中也可行。來電顯示將於來電之後以彈出方式顯示，您可以根據自己的喜好調整顯示方式。\n\n使用此服務即表示您同意 EULA 及隱私權政策 (包含 Cookie 相關資訊)。\n\n若您不同意，請在設定中停用來電顯示。";
		goToApp = "前往應用程式";
	}
}
