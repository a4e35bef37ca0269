/*
 * Simplified Chinese text set. The protected constructor assigns its phrase to each inherited
 * LocalizedStrings.StringSet field listed, so an instance is complete once built. The class is
 * final and its constructor protected, so only code in this package can create one. The field
 * names match the traditional Chinese set, so the two sets hold the same keys.
 */
package app.callerid;

public final class CallerIdStringsCn extends LocalizedStrings.StringSet {

	protected CallerIdStringsCn() {
		noResultsMessage = "抱歉，网络信号覆盖不佳，没有结果。";
		privateNumberLabel = "私人号码…";
		searching = "正在搜索…";
		callComplete = "通话结束";
		noAnswer = "无应答";
		other = "其他";
		redial = "重拨";
		callNow = "立即呼叫";
		save = "保存";
		// The ##1 token is a marker, not text to translate, and is kept exactly as it appears in
		// the traditional Chinese set.
		missedCallAt = "未接来电时间：##1";
		contactSaved = "联系人已保存";
		newContact = "新建联系人";
		send = "发送";
		foundIn = "找到于";
		foundInContacts = "找到于联系人";
		writeReview = "写评论（可选）";
		ratingSent = "评分已提交";
		rateCompany = "为该公司评分";
		settings = "设置";
		callerIdSettings = "呼叫者 ID 设置";
		missedCall = "未接来电";
		missedCallDescription = "有未接来电后显示呼叫者 ID，可选择保存号码或回电。";
		completedCall = "已结束通话";
		completedCallDescription = "通话结束后显示呼叫者 ID，可选择保存号码或回电。";
		noAnswerTitle = "无应答";
		unansweredCallDescription = "未接听电话后显示呼叫者 ID，可选择保存号码或回电。";
		realTimeCallerId = "实时呼叫者 ID";
		realTimeCallerIdDescription = "识别呼叫者 - 包括不在您通讯录中的用户。";
		extras = "其他设置";
		showForContacts = "显示电话薄联系人的呼叫者 ID";
		realTimeCallerIdPlacement = "实时呼叫者 ID 的显示位置";
		placement = "位置";
		top = "顶部";
		center = "中部";
		bottom = "底部";
		about = "关于";
		readTerms = "阅读使用和隐私条款";
		version = "版本";
		currentScreen = "当前屏幕";
		changesDelayed = "更改将于几分钟后生效";
		pleaseNote = "请注意";
		realTimeRequiresOther = "至少启用一项其他呼叫者 ID 功能后，方可显示实时呼叫者 ID。";
		freeCallerIdTitle = "免费呼叫者 ID";
		// Double newlines split this message into paragraphs. freeCallerIdEulaMessage below keeps
		// the same first paragraph but replaces the rest with the agreement notice.
		freeCallerIdMessage = "现在拥有了一个免费的呼叫者 ID。它能为您识别呼叫者身份，即使呼叫者不在您的通讯录中。呼叫者 ID 将在通话结束后显示在弹窗中，您可以根据喜好随意调整。\n\n呼叫者 ID 可在设置中随时启用/禁用。\n\n阅读使用和隐私条款";
		settingsTitle = "设置";
		privacyPolicy = "隐私政策";
		// The agreement name stays in Latin letters, the same as in the other set.
		eula = "EULA";
		block = "拦截";
		blocked = "已拦截";
		map = "地图";
		like = "赞";
		unknownContact = "未知联系人";
		editInfoForNumber = "编辑电话号码信息：";
		helpIdentifyNumber = "帮助他人验证该号码";
		helpSure = "当然 - 我很乐意协助！";
		helpThanks = "感谢您的协助！";
		businessNumber = "公司电话号码";
		category = "类别";
		businessName = "公司名称";
		submit = "提交";
		firstName = "名字";
		lastName = "姓氏";
		streetAddress = "街道地址";
		zipCode = "邮政编码";
		city = "城市";
		pleaseFillOut = "请填写";
		dontShowAgain = "不要再针对此号码显示本屏幕";
		freeCallerIdEulaMessage = "现在拥有了一个免费的呼叫者 ID。它能为您识别呼叫者身份，即使呼叫者不在您的通讯录中。呼叫者 ID 将在通话结束后显示在弹窗中，您可以根据喜好随意调整。\n\n使用本服务，表示您同意 EULA 和隐私政策（包括关于 Cookies 的信息）。\n\n如果您不同意，请在设置中禁用呼叫者 ID";
		goToApp = "打开应用";
	}
}
