/*
 * Supplies the Japanese text for each field the constructor sets on the inherited
 * LocalizedStrings.StringSet, so other code reads translated labels, messages and settings
 * descriptions through the same field names as any other string set. All the work is plain
 * assignment in the constructor, with no logic.
 */
package app.callerid;

public final class JapaneseStrings extends LocalizedStrings.StringSet {
    /**
     * Protected, so only code in the same package or a subclass can create an instance. Each
     * assignment writes a field declared in the parent class.
     */
    protected JapaneseStrings() {
        this.noResultsMessage = "電波の受信状況が悪いため結果を表示できません。";
        this.privateNumberLabel = "私用電話番号...";
        this.searching = "検索中...";
        this.callComplete = "通話終了";
        this.noAnswer = "着信しませんでした";
        this.other = "その他";
        this.redial = "リダイアル";
        this.callNow = "今すぐコールする！";
        this.save = "保存";
        // Keeps the literal ##1 token at the start of the sentence, so any edit to this text
        // should leave that token unchanged.
        this.missedCallAt = "##1に着信がありました";
        this.contactSaved = "連絡先が保存されました";
        this.newContact = "新規連絡先";
        this.send = "送信";
        // Starts with a space and has no subject, so it reads as a suffix joined to other text
        // rather than as a standalone label.
        this.foundIn = " 内に発見しました";
        this.foundInContacts = "連絡先内に発見しました";
        this.writeReview = "レビューを書く（任意）";
        this.ratingSent = "レビューが送信されました";
        this.rateCompany = "会社の評価";
        this.settings = "設定";
        this.callerIdSettings = "発信者番号通知機能設定";
        this.missedCall = "不在着信";
        this.missedCallDescription = "不在着信後に発信者番号が表示され、番号保存またはかけ直しのオプションが表示されます。";
        this.completedCall = "終了した通話";
        this.completedCallDescription = "通話終了後に発信者番号が表示され、番号保存またはかけ直しのオプションが表示されます。";
        this.noAnswerTitle = "着信しませんでした";
        this.unansweredCallDescription = "不在着信の後に発信者番号が表示され、番号保存またはかけ直しのオプションが表示されます。";
        this.realTimeCallerId = "リアルタイム発信者番号通知";
        this.realTimeCallerIdDescription = "発信者を特定 - あなたの連絡先リストにない発信者も特定します。";
        this.extras = "追加オプション";
        this.showForContacts = "電話帳内の連絡先の発信者番号を表示";
        this.realTimeCallerIdPlacement = "リアルタイム発信者番号の配置";
        this.placement = "プレースメント";
        this.top = "上部";
        this.center = "中央";
        this.bottom = "下部";
        this.about = "設定について";
        this.readTerms = "「利用とプライバシーの規約」をお読みください";
        this.version = "バージョン";
        this.currentScreen = "現在の画面";
        this.changesDelayed = "数分で変更が有効になります";
        this.pleaseNote = "注意:";
        this.realTimeRequiresOther = "リアルタイム発信者番号通知は、少なくても他にひとつの発信者番号通知機能が有効でなければ有効にできません";
        this.freeCallerIdTitle = "無料発信者番号通知";
        // Begins with the particle に, so it only reads correctly when other text is placed before
        // it. The two \n\n sequences split the message into three paragraphs.
        this.freeCallerIdMessage = "に無料発信者番号通知機能が加わりました。連絡先リストにない発信者も特定可能です。発信者番号通知は通話後にポップアップとして表示され、お好みに合わせて調整していただけます。\n\n発信者番号通知機能は設定からいつでもオンまたはオフにすることができます。\n\n「利用とプライバシーの規約」をお読みください";
        this.settingsTitle = "設定";
        this.freeCallerIdEulaMessage = "に無料発信者番号通知機能が加わりました。連絡先リストにない発信者も特定可能です。発信者番号通知は通話後にポップアップとして表示され、お好みに合わせて調整していただけます。\n\nこのアプリを使用することにより、あなたはEULA （エンドユーザー向け使用許諾契約）とクッキーに関する説明を含むプライバシーポリシーに同意したものとみなされます。同意いただけない場合は設定から発信者番号通知を無効にしてください。";
        this.goToApp = "アプリに移動";
        this.block = "着信拒否";
        this.map = "マップ";
        this.like = "いいね";
        this.unknownContact = "連絡先が不明です";
        this.editInfoForNumber = "電話番号情報を編集:";
        this.helpIdentifyNumber = "他のユーザーの番号識別に協力";
        this.helpSure = "はい、協力します！";
        this.helpThanks = "ご協力ありがとうございます！";
        this.businessNumber = "商用電話番号";
        this.category = "カテゴリー";
        this.businessName = "会社名";
        this.submit = "保存";
        this.firstName = "性";
        this.lastName = "名";
        this.streetAddress = "住所";
        this.zipCode = "郵便番号";
        this.city = "市町村";
        this.pleaseFillOut = "すべての空欄に入力してください";
        this.dontShowAgain = "この番号に対して今後この画面を表示しない";
    }
}
