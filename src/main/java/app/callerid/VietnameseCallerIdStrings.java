/*
 * Supplies the Vietnamese texts of the caller-ID screens by assigning each inherited string field
 * a fixed literal in the constructor. Nothing is computed or loaded, so the texts change only by
 * editing this file.
 */
package app.callerid;

public final class VietnameseCallerIdStrings extends LocalizedStrings.StringSet
{
    /**
     * The class is final and this constructor is protected, so only code in the app.callerid
     * package can create instances.
     */
    protected VietnameseCallerIdStrings()
    {
	this.noResultsMessage = "Đã không có kết quả nào do vùng phủ sóng của mạng kém.";
	this.privateNumberLabel = "Số cá nhân...";
	this.searching = "Đang tìm kiếm...";
	this.callComplete = "Cuộc gọi hoàn tất";
	this.noAnswer = "Không trả lời";
	this.other = "Khác";
	this.redial = "Gọi lại";
	this.callNow = "Gọi bây giờ!";
	this.save = "Lưu";
	// The text ends with the literal marker ##1; change only the Vietnamese words around it.
	this.missedCallAt = "Cuộc gọi nhỡ tại: ##1";
	this.contactSaved = "Liên lạc đã lưu";
	this.newContact = "Liên lạc mới";
	this.send = "Gửi";
	this.foundIn = "Đã tìm thấy trong";
	this.foundInContacts = "Đã tìm thấy trong danh bạ";
	this.writeReview = "Viết một bình luận (tuỳ chọn)";
	this.ratingSent = "Đánh giá đã gửi đi";
	this.rateCompany = "Xếp hạng công ty này";
	// Lower-case, unlike the capitalised settings texts below it.
	this.settings = "thiết lập";
	this.callerIdSettings = "Thiết lập ID Người gọi";
	this.missedCall = "Cuộc gọi nhỡ";
	this.missedCallDescription = "ID Người gọi sau một cuộc gọi nhỡ với tuỳ chọn lưu lại số hoặc gọi lại.";
	this.completedCall = "Hoàn tất cuộc gọi";
	this.completedCallDescription = "ID Người gọi sau một cuộc gọi được hoàn tất với tuỳ chọn lưu lại số hoặc gọi lại.";
	// Same text as noAnswer, so changing one leaves the other as it is.
	this.noAnswerTitle = "Không trả lời";
	this.unansweredCallDescription = "ID Người gọi sau một cuộc gọi không trả lời với tùy chọn lưu lại số hoặc gọi lại.";
	this.realTimeCallerId = "ID người gọi thời gian thực";
	this.realTimeCallerIdDescription = "Nhận diện người gọi - ngay cả những người không có trong danh sách liên lạc của bạn.";
	this.extras = "Thêm";
	this.showForContacts = "Hiển thị ID người gọi cho các liên lạc trong danh bạ điện thoại";
	this.realTimeCallerIdPlacement = "Bố trí ID người gọi thời gian thực";
	this.placement = "Chỗ đặt";
	this.top = "Trên cùng";
	this.center = "Ở giữa";
	this.bottom = "Dưới đáy";
	this.about = "Thông tin về";
	this.readTerms = "Đọc Cách sử dụng và các Điều khoản về Quyền Riêng tư";
	this.version = "Phiên bản";
	this.currentScreen = "Màn hình hiện tại";
	this.changesDelayed = "Các thay đổi sẽ có hiệu lực trong một vài phút";
	this.pleaseNote = "Xin hãy lưu ý";
	this.realTimeRequiresOther = "ID người gọi thời gian thực chỉ có thể hoạt động với ít nhất một tính năng ID người gọi khác đã được kích hoạt.";
	this.freeCallerIdTitle = "ID Người gọi Miễn phí";
	// Begins in lower case with no subject, so it reads as a continuation of text shown before it.
	// The \n\n sequences split it into paragraphs.
	this.freeCallerIdMessage = "hiện có ID người gọi miễn phí. Nó sẽ nhận diện người gọi cho bạn - ngay cả khi những người này không có trong danh sách liên lạc của bạn. ID Người gọi sẽ hiển thị như một cửa sổ pop-up sau các cuộc gọi và bạn có thể hoàn toàn điều chỉnh nó thành các ưu tiên của bạn.\n\nKích hoạt/giải hoạt ID người gọi trong các thiết lập bất kỳ lúc nào.\n\nĐọc Cách sử dụng và các Điều khoản về Quyền riêng tư";
	// Same lower-case text as settings.
	this.settingsTitle = "thiết lập";
	// Opens with the same paragraph as freeCallerIdMessage, then adds the licence and privacy
	// paragraph.
	this.freeCallerIdEulaMessage = "hiện có ID người gọi miễn phí. Nó sẽ nhận diện người gọi cho bạn - ngay cả khi những người này không có trong danh sách liên lạc của bạn. ID Người gọi sẽ hiển thị như một cửa sổ pop-up sau các cuộc gọi và bạn có thể hoàn toàn điều chỉnh nó thành các ưu tiên của bạn.\n\nSử dụng dịch vụ này, bạn đồng ý với EULA (Thoả thuận Giấy phép Người dùng Cuối) và Chính sách Riêng tư (bao gồm cả các thông tin liên quan đến cookies).\n\nNếu không, vui lòng tắt ID Người gọi trong phần cài đặt.";
	this.goToApp = "Đi đến ứng dụng";
	this.block = "Chặn";
	this.map = "BẢN ĐỒ";
	this.like = "THÍCH";
	this.unknownContact = "Liên lạc vô danh";
	this.editInfoForNumber = "Sửa đổi thông tin về số điện thoại:";
	this.helpIdentifyNumber = "Giúp những người khác nhận biết số điện thoại này";
	this.helpSure = "Chắc chắn rồi - Tôi muốn giúp đỡ!";
	this.helpThanks = "Cám ơn vì đã giúp đỡ!";
	this.businessNumber = "Số kinh doanh";
	this.category = "Phân loại";
	this.businessName = "Tên kinh doanh";
	// Same text as save.
	this.submit = "Lưu";
	this.firstName = "Tên";
	this.lastName = "Họ";
	this.streetAddress = "Địa chỉ";
	this.zipCode = "Mã bưu điện";
	this.city = "Thành phố";
	this.pleaseFillOut = "Vui lòng nhập thông tin vào đầy đủ các trường";
	this.dontShowAgain = "Không hiển thị màn hình này đối với số này nữa";
    }
}
