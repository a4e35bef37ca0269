/*
 * Fills in the Korean caller ID interface text by assigning every inherited StringSet field once,
 * in the constructor, so a finished UiStrings object holds the whole Korean set and no field is
 * computed or changed afterwards.
 */
package app.callerid;

/**
 * Korean strings for the caller ID ui elements.  Each field in this class represents that string.
 */
public final class UiStrings extends LocalizedStrings.StringSet {
    /**
     * Protected, so only subclasses or code in this package can create the set; all values are
     * fixed literals with no arguments.
     */
    protected UiStrings() {
        noResultsMessage = "네트워크 연결이 원활하지 않아 결과를 얻을 수 없었습니다.";
        privateNumberLabel = "개인 번호...";
        searching = "검색 중...";
        callComplete = "전화 완료";
        noAnswer = "응답 없음";
        other = "기타";
        redial = "다시 걸기";
        callNow = "지금 전화하세요!";
        save = "저장";
        // The ##1 token is stored exactly as written inside the text.
        missedCallAt = "부재 중 전화: ##1";
        contactSaved = "연락처 저장됨";
        newContact = "새로운 연락처";
        send = "전송";
        // The leading space is part of the value, so this suffix stays apart from any text placed
        // directly before it.
        foundIn = " 에서 찾음";
        foundInContacts = "연락처에서 찾음";
        writeReview = "후기 작성하기(선택)";
        ratingSent = "별점 전송됨";
        rateCompany = "이 회사 평가하기";
        settings = "설정";
        callerIdSettings = "전화 ID 설정";
        missedCall = "부재 중 전화";
        missedCallDescription = "부재 중 전화의 전화 ID는 번호를 저장하거나 다시 걸 수 있습니다.";
        completedCall = "완료된 전화";
        completedCallDescription = "완료된 전화의 전화 ID는 번호를 저장하거나 다시 걸 수 있습니다.";
        // This title has the same text as noAnswer but is a separate field, so either one can be
        // changed without affecting the other.
        noAnswerTitle = "응답 없음";
        unansweredCallDescription = "응답없는 전화의 전화 ID는 번호를 저장하거나 다시 걸 수 있습니다.";
        realTimeCallerId = "실시간 전화 ID";
        realTimeCallerIdDescription = "연락처에 없는 사람이더라도 수신자를 확인하세요.";
        extras = "추가";
        showForContacts = "전화번호부에 있는 연락처에 대한 전화 ID 표시";
        realTimeCallerIdPlacement = "실시간 전화 ID 위치";
        placement = "위치 선정";
        top = "맨 위";
        center = "중간";
        bottom = "맨 아래";
        about = "정보";
        readTerms = "사용 및 개인 정보 보호 약관을 읽으세요";
        version = "버전";
        currentScreen = "현재 화면";
        changesDelayed = "변경 사항이 몇 분 안에 적용됩니다";
        pleaseNote = "주의하실 점";
        realTimeRequiresOther = "실시간 전화 ID는 적어도 다른 전화 ID 기능이 하나 이상 활성화되어 있어야 사용할 수 있습니다.";
        freeCallerIdTitle = "무료 전화 ID";
        // The \n\n pairs inside the literal make blank lines between paragraphs when the message
        // is shown.
        freeCallerIdMessage =
                "이제 무료 전화 ID가 생겼습니다. 연락처에 없는 사람이라도 누구인지 밝혀낼 수 있습니다. 전화 후 전화 ID가 팝업으로 뜨며 원하는 대로 조정하실 수 있습니다.\n\n언제든지 설정에서 전화 ID를 활성/비활성화 하세요.\n\n사용 및 개인 정보 보호 약관을 읽으세요";
        // Same text as settings, kept in its own field.
        settingsTitle = "설정";
        freeCallerIdEulaMessage =
                "이제 무료 전화 ID가 생겼습니다. 연락처에 없는 사람이라도 누구인지 밝혀낼 수 있습니다. 전화 후 전화 ID가 팝업으로 뜨며 원하는 대로 조정하실 수 있습니다.\n\n본 서비스를 사용하게 되면 EULA 및 개인정보 보호정책(쿠키에 관한 정보 포함)에 동의하는 것으로 간주합니다. 이에 동의하지 않는다면 설정에서 발신번호 표시 서비스를 비활성화해주세요.";
        goToApp = "앱으로 가기";
        block = "차단";
        map = "지도";
        like = "좋아요";
        unknownContact = "알 수 없는 연락처";
        editInfoForNumber = "전화번호 정보 수정:";
        helpIdentifyNumber = "다른 사람이 이 번호가 누군지 알 수 있도록 도와주세요.";
        helpSure = "그러죠. 돕고 싶어요!";
        helpThanks = "도와주셔서 감사합니다!";
        businessNumber = "사업 번호";
        category = "카테고리";
        businessName = "사업체 이름";
        // Same text as save, kept in its own field so each can be changed separately.
        submit = "저장";
        firstName = "이름";
        lastName = "성";
        streetAddress = "주소";
        zipCode = "우편 번호";
        city = "도시";
        pleaseFillOut = "모든 항목을 입력하세요.";
        dontShowAgain = "이 번호에 다시는 이 화면을 보지 않기";
    }
}
