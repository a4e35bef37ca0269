/*
 * Fills the inherited text fields of LocalizedStrings.StringSet with Ukrainian wording for the
 * caller ID screens, settings, rating, contact-editing and consent messages. All assignments
 * happen in the constructor, so an instance carries the full set as soon as it is built.
 */
package app.callerid;

public final class CallerIdStrings extends LocalizedStrings.StringSet {
   /**
    * Protected access on a final class means only code in the app.callerid package can create this
    * set.
    */
   protected CallerIdStrings() {
      noResultsMessage = "Не було жодних результатів через погане покриття мережі.";
      privateNumberLabel = "Приватний номер…";
      searching = "Пошук…";
      callComplete = "Виклик завершено";
      noAnswer = "Жодної відповіді";
      other = "Інше";
      redial = "Повторний виклик";
      callNow = "Подзвонити зараз!";
      save = "Зберегти";
      // The ##1 token is a marker inside the string, not Ukrainian wording, so keep it exactly as
      // written when editing the translation.
      missedCallAt = "Пропущений виклик: ##1";
      contactSaved = "Контакт збережено";
      newContact = "Новий контакт";
      send = "Надіслати";
      foundIn = "Знайдено у";
      foundInContacts = "Знайдено у контактах";
      writeReview = "Написати відгук (необов'язково)";
      ratingSent = "Оцінку надіслано";
      rateCompany = "Оцінити цю компанію";
      // This holds the same lowercase text as settingsTitle below; change both if the wording
      // should stay the same everywhere.
      settings = "налаштування";
      callerIdSettings = "Налаштування Caller ID";
      missedCall = "Пропущений виклик";
      missedCallDescription = "Caller ID після пропущеного виклику, з можливістю зберегти номер або передзвонити.";
      // This matches callComplete above, just as noAnswerTitle matches noAnswer, so the two
      // entries in each pair should change together.
      completedCall = "Виклик завершено";
      completedCallDescription = "Caller ID після завершеного виклику, з можливістю зберегти номер або передзвонити.";
      noAnswerTitle = "Жодної відповіді";
      unansweredCallDescription = "Caller ID після виклику, на який не відповіли, з можливістю зберегти номер або передзвонити.";
      realTimeCallerId = "Caller ID у реальному часу";
      realTimeCallerIdDescription = "Дізнайтеся, хто Вам дзвонить, — навіть якщо його немає у списку контактів.";
      extras = "Додаткові опції";
      showForContacts = "Показати Caller ID контактів у телефонній книзі";
      realTimeCallerIdPlacement = "Розміщення Caller ID у реальному часу";
      placement = "Розміщення";
      top = "Нагорі";
      center = "По центру";
      bottom = "Унизу";
      about = "Про програму";
      readTerms = "Прочитайте Умови користування і конфіденційності";
      version = "Версія";
      currentScreen = "Поточний екран";
      changesDelayed = "Зміни буде зроблено через кілька хвилин";
      pleaseNote = "Увага";
      realTimeRequiresOther = "Caller ID у реальному часу може бути активним, якщо активовано хоча б ще одну опцію caller ID.";
      freeCallerIdTitle = "Безкоштовний Caller ID";
      // The text begins in lowercase with no subject, so it is worded to follow other text that
      // names what now has caller ID. The \n\n sequences split it into paragraphs.
      freeCallerIdMessage = "тепер має безкоштовний Caller ID. За ним Ви можете визначити абонента — навіть якщо його немає у списку контактів. Caller ID буде відображатися у спливаючому вікні після дзвінків, і Ви можете повністю налаштувати його на свій розсуд.\n\nВключайте/виключайте Caller ID в налаштуваннях у будь-який час.\n\nПрочитайте Умови користування і конфіденційності";
      settingsTitle = "налаштування";
      // This consent variant shares its first paragraph word for word with freeCallerIdMessage;
      // keep the two in step when that paragraph changes.
      freeCallerIdEulaMessage = "тепер має безкоштовний Caller ID. За ним Ви можете визначити абонента — навіть якщо його немає у списку контактів. Caller ID буде відображатися у спливаючому вікні після дзвінків, і Ви можете повністю налаштувати його на свій розсуд.\n\nКористуючись цим сервісом, ви погоджуєтеся з Ліцензійною угодою для кінцевого користувача та Політикою конфіденційності (також містить відомості про файли cookie).\n\nЯкщо ви з чимось не погоджуєтеся, будь ласка, вимкніть Caller ID в меню налаштувань.";
      goToApp = "Перейти до додатків";
      block = "Заблокувати";
      // These short labels are written in capitals here, as is submit below.
      map = "МАПА";
      like = "ВІДЗНАЧИТИ";
      unknownContact = "Невідомий контакт";
      editInfoForNumber = "Редагувати інформацію про телефонний номер:";
      helpIdentifyNumber = "Допомогти іншим ідентифікувати цей номер";
      helpSure = "Звісно - з радістю допоможу!";
      helpThanks = "Дякуємо за допомогу!";
      businessNumber = "Робочий номер";
      category = "Категорія";
      businessName = "Назва фірми";
      submit = "ЗБЕРЕГТИ";
      firstName = "Ім'я";
      lastName = "Прізвище";
      streetAddress = "Адреса";
      zipCode = "Індекс";
      city = "Місто";
      pleaseFillOut = "Заповніть всі поля";
      dontShowAgain = "Не показувати цей екран для цього номера знову";
   }
}
