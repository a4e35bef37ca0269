/*
 * Fills the inherited LocalizedStrings.StringSet fields with Malay text, one assignment per field,
 * all inside the constructor.
 */
package app.callerid;

public final class MalayStrings extends LocalizedStrings.StringSet {
    /**
     * The constructor is protected and the class is final, so only code in this package can create
     * the set.
     */
    protected MalayStrings() {
        noResultsMessage = "Maaf, tiada hasil kerana liputan rangkaian yang teruk.";
        privateNumberLabel = "Nombor persendirian...";
        searching = "Mencari...";
        callComplete = "Panggilan selesai";
        noAnswer = "Tiada jawapan";
        other = "Lain-lain";
        redial = "Dail semula";
        callNow = "Panggil sekarang";
        save = "Simpan";
        // The literal token ##1 stays in the text; this constructor does no substitution.
        missedCallAt = "Panggilan tidak dijawab di: ##1";
        contactSaved = "Kenalan disimpan";
        newContact = "Kenalan Baharu";
        send = "Hantar";
        foundIn = "Ditemui dalam";
        foundInContacts = "Ditemui dalam kenalan";
        writeReview = "Tuliskan ulasan (pilihan)";
        ratingSent = "Penarafan dihantar";
        rateCompany = "Nilaikan syarikat ini";
        settings = "tetapan";
        callerIdSettings = "Tetapan ID Pemanggil";
        missedCall = "Panggilan tidak dijawab";
        missedCallDescription = "ID Pemanggil selepas panggilan tidak dijawab dengan pilihan untuk menyimpan nombor atau menelefon balik.";
        completedCall = "Panggilan selesai";
        completedCallDescription = "ID Pemanggil selepas panggilan selesai dengan pilihan untuk menyimpan nombor atau menelefon balik.";
        noAnswerTitle = "Tiada jawapan";
        // Same text as missedCallDescription. Each field is assigned on its own, so changing one
        // leaves the other as it is.
        unansweredCallDescription = "ID Pemanggil selepas panggilan tidak dijawab dengan pilihan untuk menyimpan nombor atau menelefon balik.";
        realTimeCallerId = "ID pemanggil masa nyata";
        realTimeCallerIdDescription = "Kenal pasti pemanggil - walaupun pemanggil yang tiada dalam senarai kenalan anda.";
        extras = "Tambahan";
        showForContacts = "Tunjukkan ID pemanggil untuk kenalan dalam buku telefon";
        realTimeCallerIdPlacement = "Peletakan ID pemanggil masa nyata";
        placement = "Peletakan";
        top = "Atas";
        center = "Tengah";
        bottom = "Bawah";
        about = "Mengenai";
        readTerms = "Baca Terma Penggunaan dan Privasi";
        version = "Versi";
        currentScreen = "Skrin semasa";
        changesDelayed = "Perubahan akan berkuat kuasa dalam beberapa minit";
        pleaseNote = "Sila ambil perhatian";
        realTimeRequiresOther = "ID pemanggil masa nyata hanya boleh diaktifkan dengan sekurang-kurangnya satu ciri ID pemanggil yang lain diaktifkan.";
        freeCallerIdTitle = "ID Pemanggil Percuma";
        // Begins with a lower-case word. The \n\n sequences break the text into three paragraphs.
        freeCallerIdMessage = "kini mempunyai ID pemanggil percuma. Ia akan mengenal pasti pemanggil untuk anda - walaupun pemanggil yang tiada dalam senarai kenalan anda. ID Pemanggil akan muncul sebagai tetingkap timbul selepas panggilan dan anda boleh melarasnya mengikut keutamaan anda.\n\nDayakan/nyahdayakan ID pemanggil dalam tetapan pada bila-bila masa.\n\nBaca Terma Penggunaan dan Privasi";
        // Holds the same text as settings, in a separate field.
        settingsTitle = "tetapan";
        privacyPolicy = "Dasar Privasi";
        eula = "EULA";
        block = "Sekat";
        blocked = "Disekat";
        map = "Peta";
        like = "Suka";
        unknownContact = "Kenalan tidak diketahui";
        editInfoForNumber = "Edit maklumat untuk nombor telefon:";
        helpIdentifyNumber = "Bantu orang lain mengenal pasti nombor ini";
        helpSure = "Boleh - Saya suka membantu!";
        helpThanks = "Terima kasih kerana membantu!";
        businessNumber = "Nombor perniagaan";
        category = "Kategori";
        businessName = "Nama perniagaan";
        submit = "Serah";
        firstName = "Nama pertama";
        lastName = "Nama keluarga";
        streetAddress = "Alamat jalan";
        zipCode = "Poskod";
        city = "Bandar";
        pleaseFillOut = "Sila isi ";
        dontShowAgain = "Jangan tunjuk skrin ini untuk nombor ini lagi";
        // Shares its first paragraph with freeCallerIdMessage. The later paragraphs differ, so an
        // edit to the shared text has to be made in both fields.
        freeCallerIdEulaMessage = "kini mempunyai ID pemanggil percuma. Ia akan mengenal pasti pemanggil untuk anda - walaupun pemanggil yang tiada dalam senarai kenalan anda. ID Pemanggil akan muncul sebagai tetingkap timbul selepas panggilan dan anda boleh melarasnya mengikut keutamaan anda.\n\nDengan menggunakan perkhidmatan ini, anda bersetuju dengan EULA dan Dasar Privasi (termasuk maklumat mengenai kuki).\n\nJika anda tidak bersetuju, sila nyahdayakan ID Pemanggil dalam tetapan.";
        goToApp = "Pergi ke aplikasi";
    }
}
