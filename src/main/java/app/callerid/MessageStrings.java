/*
 * Supplies Thai text for the caller ID screens by assigning every message field of
 * LocalizedStrings.StringSet in one constructor. Nothing is computed: each field gets one fixed
 * literal, and the class adds no methods or fields of its own. Code elsewhere reads the inherited
 * fields once an instance exists.
 */
package app.callerid;

/**
 * Being final, it cannot be extended further, so this constructor alone decides the Thai values.
 */
public final class MessageStrings extends LocalizedStrings.StringSet {
	
	  /**
	   * Protected access on a final class means only code in the app.callerid package can create
	   * an instance. A StringSet field that is not assigned here keeps whatever value the
	   * superclass gives it.
	   */
	  protected MessageStrings() {
		  noResultsMessage = "ไม่มีผลการค้นหาเพราะการครอบคลุมของเครือข่ายต่ำ";
		  privateNumberLabel = "หมายเลขส่วนตัว...";
		  searching = "กำลังค้นหา...";
		  callComplete = "เสร็จสิ้นการโทร";
		  noAnswer = "ไม่ตอบรับ";
		  other = "อื่นๆ";
		  redial = "โทรอีกครั้ง";
		  callNow = "โทรเลย!";
		  save = "บันทึก";

		  // The literal marker ##1 is kept as written, and this constructor never replaces it with
		  // a time.
		  missedCallAt = "สายไม่ได้รับเมื่อ: ##1";
		  contactSaved = "บันทึกการติดต่อแล้ว";
		  newContact = "ติดต่อใหม่";
		  send = "ส่ง";
		  foundIn = "พบใน";
		  foundInContacts = "พบในรายชื่อผู้ติดต่อ";
		  writeReview = "เขียนข้อคิดเห็น(ถ้ามี)";
		  ratingSent = "ส่งการให้คะแนนแล้ว";
		  rateCompany = "ให้คะแนนบริษัทนี้";
		  settings = "การตั้งค่า";
		  callerIdSettings = "การตั้งค่าชื่อผู้โทร";

		  // Several fields share one Thai text (callComplete and completedCall, noAnswer and
		  // noAnswerTitle), yet each is its own field, so editing one leaves the other unchanged.
		  missedCall = "สายไม่ได้รับ";
		  missedCallDescription = "ชื่อผู้โทรจะขึ้นพร้อมตัวเลือกให้บันทึกหมายเลขหรือโทรกลับ หลังมีสายที่ไม่รับ";
		  completedCall = "เสร็จสิ้นการโทร";
		  completedCallDescription = "ชื่อผู้โทรจะขึ้นพร้อมตัวเลือกให้บันทึกหมายเลขหรือโทรกลับ หลังเสร็จสิ้นการโทร";
		  noAnswerTitle = "ไม่ตอบรับ";
		  unansweredCallDescription = "ชื่อผู้โทรจะขึ้นพร้อมตัวเลือกให้บันทึกหมายเลขหรือโทรกลับ หลังไม่มีการรับสาย";

		  realTimeCallerId = "ชื่อผู้โทรตามเวลาจริง";
		  realTimeCallerIdDescription = "ระบุชื่อผู้โทร - แม้ว่าจะไม่ได้อยู่ในรายชื่อติดต่อของคุณ";
		  extras = "เพิ่มเติม";

		  showForContacts = "แสดงชื่อผู้โทรเพื่อติดต่อในรายชื่อผู้ติดต่อของคุณ";

		  realTimeCallerIdPlacement = "ตำแหน่งชื่อผู้โทรตามเวลาจริง";

		  placement = "การกำหนด";
		  top = "สูงสุด";
		  center = "ศูนย์กลาง";
		  bottom = "ต่ำสุด";
		  about = "เกี่ยวกับ";
		  readTerms = "อ่านเงื่อนไขการใช้และความเป็นส่วนตัว";
		  version = "เวอร์ชั่น";
		  currentScreen = "หน้าจอปัจจุบัน";
		  changesDelayed = "การเปลี่ยนแปลงจะเกิดขึ้นในอีกไม่กี่นาที";
		  pleaseNote = "โปรดสังเกต";
		  realTimeRequiresOther = "ชื่อผู้โทรตามเวลาจริงจะใช้งานได้ก็ต่อเมื่อมีการเปิดการใช้งานฟีเจอร์ชื่อผู้โทรอื่นอย่างน้อยหนึ่งฟีเจอร์";
		  freeCallerIdTitle = "ชื่อผู้โทรฟรี";
		  // Each \n\n puts an empty line between the two paragraphs of the popup text.
		  freeCallerIdMessage = "ชื่อผู้โทรแบบฟรีๆ มีให้แล้วตอนนี้ โดยจะระบุชื่อผู้โทรให้กับคุณ – แม้จะไม่ได้อยู่ในรายชื่อติดต่อของคุณก็ตาม ชื่อผู้โทรจะแสดงขึ้นมาในรูปแบบป๊อปอัพหลังการโทร และคุณก็สามารถปรับแต่งได้เต็มที่ตามต้องการ สามารถเปิด/ปิด การใช้งานชื่อผู้โทรเมื่อใดก็ได้ในการตั้งค่า\n\nอ่านเงื่อนไขการใช้และความเป็นส่วนตัว";
		  settingsTitle = "การตั้งค่า";
		  
		  // It repeats freeCallerIdMessage's first paragraph, and only the second paragraph
		  // differs, so an edit to the shared wording must be made in both strings.
		  freeCallerIdEulaMessage = "ชื่อผู้โทรแบบฟรีๆ มีให้แล้วตอนนี้ โดยจะระบุชื่อผู้โทรให้กับคุณ – แม้จะไม่ได้อยู่ในรายชื่อติดต่อของคุณก็ตาม ชื่อผู้โทรจะแสดงขึ้นมาในรูปแบบป๊อปอัพหลังการโทร และคุณก็สามารถปรับแต่งได้เต็มที่ตามต้องการ สามารถเปิด/ปิด การใช้งานชื่อผู้โทรเมื่อใดก็ได้ในการตั้งค่า\n\nการใช้บริการนี้ จะถือว่าคุณได้ยอมรับข้อตกลงอนุญาตให้ใช้สิทธิ์แก่ผู้ใช้ปลายทาง และนโยบายความเป็นส่วนตัว (รวมถึงข้อมูลเกี่ยวกับคุ้กกี้) แล้ว หากคุณไม่ยอมรับ กรุณาปิดการใช้งาน Caller ID ในการตั้งค่า";
		  goToApp = "ไปยังแอพพลิเคชั่น";
		  block = "บล็อก";
		  map = "แผนที่";
		  like = "ชอบ";
		  unknownContact = "ผู้ติดต่อที่ไม่รู้จัก";
		  editInfoForNumber = "แก้ไขข้อมูลสำหรับหมายเลขโทรศัพท์:";
		  helpIdentifyNumber = "ช่วยผู้อื่นระบุตัวตนของหมายเลขนี้";
		  helpSure = "แน่นอน – ฉันยินดีที่จะช่วย!";
		  helpThanks = "ขอบคุณที่ช่วยเหลือ!";
		  businessNumber = "หมายเลขธุรกิจ";
		  category = "หมวดหมู่";
		  businessName = "ชื่อธุรกิจ";
		  // It holds the same word as save, but the two are separate fields, so either can be
		  // changed alone.
		  submit = "บันทึก";
		  
		  firstName = "ชื่อ";
		  lastName = "นามสกุล";
		  streetAddress = "ที่อยู่";
		  zipCode = "รหัสไปรษณีย์";
		  city = "เมือง";
		  
		  pleaseFillOut = "กรุณากรอกให้ครบทุกช่อง";
		  dontShowAgain = "ไม่ต้องแสดงหน้าจอนี้กับหมายเลขนี้อีก";

	  }
  }
