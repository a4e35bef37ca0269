/*
 * Supplies the Indonesian text for the caller-ID screens, the settings and the contact-edit forms
 * by filling the string fields it inherits from LocalizedStrings.StringSet in its constructor.
 * There is no other logic, so an instance carries only these fixed values.
 */
package app.callerid;

public final class IndonesianStrings extends LocalizedStrings.StringSet {
    /**
     * The constructor is protected on a final class, so only code in the app.callerid package can
     * create this set. Each assignment overwrites whatever value the parent constructor left in
     * that field, because the parent constructor has already run.
     */
    protected IndonesianStrings() {
        noResultsMessage = "Tidak ada hasil karena cakupan jaringan buruk.";
        privateNumberLabel = "Nomor pribadi...";
        searching = "Mencari...";
        callComplete = "Panggilan selesai";
        noAnswer = "Tidak ada jawaban";
        other = "Lainnya";
        redial = "Panggil Ulang";
        callNow = "Panggil sekarang!";
        save = "Simpan";
        // The ##1 marker is copied through untouched, since the text here never replaces it. A
        // reworded translation must keep it exactly as written.
        missedCallAt = "Panggilan tidak terjawab saat: ##1";
        contactSaved = "Kontak disimpan";
        newContact = "Kontak Baru";
        send = "Kirim";
        foundIn = "Ditemukan di";
        foundInContacts = "Ditemukan di kontak";
        writeReview = "Tulis ulasan (opsional)";
        ratingSent = "Penilaian dikirim";
        rateCompany = "Beri nilai perusahaan ini";
        // settings and settingsTitle hold the same lowercase word, as do callComplete and
        // completedCall, and noAnswer and noAnswerTitle. Each is a separate field and must be
        // edited on its own.
        settings = "pengaturan";
        callerIdSettings = "Pengaturan ID Pemanggil";
        missedCall = "Panggilan tidak terjawab";
        // The two pieces are joined with no separator, so the trailing space after menyimpan is
        // what keeps the words apart. completedCallDescription below relies on the same trailing
        // space.
        missedCallDescription = "ID Pemanggil setelah panggilan tidak terjawab, dengan opsi untuk menyimpan " +
                "nomor tersebut atau memanggil kembali.";
        completedCall = "Panggilan selesai";
        completedCallDescription = "ID Pemanggil setelah panggilan selesai, dengan opsi untuk menyimpan " +
                "nomor tersebut atau memanggil kembali.";
        noAnswerTitle = "Tidak ada jawaban";
        // Here the space sits at the start of the second piece instead. Dropping it would run the
        // two words together.
        unansweredCallDescription = "ID Pemanggil setelah panggilan tidak diangkat, dengan opsi untuk" +
                " menyimpan nomor tersebut atau memanggil kembali.";
        realTimeCallerId = "ID Pengguna waktu nyata";
        realTimeCallerIdDescription = "Kenali pemanggil - bahkan yang tidak ada di daftar kontakmu.";
        extras = "Ekstra";
        showForContacts = "Tampilkan ID pengguna untuk kontak di buku telepon";
        realTimeCallerIdPlacement = "Penempatan ID pemanggil dalam waktu nyata";
        placement = "Penempatan";
        top = "Atas";
        center = "Tengah";
        bottom = "Bawah";
        about = "Tentang Kami";
        readTerms = "Baca Persyaratan Penggunaan dan Privasi";
        version = "Versi";
        currentScreen = "Layar saat ini";
        changesDelayed = "Perubahan akan berlangsung dalam beberapa menit";
        pleaseNote = "Perhatian";
        realTimeRequiresOther = "ID pengguna waktu nyata hanya dapat aktif dengan setidaknya satu fitur ID pengguna lainnya yang diaktifkan.";
        freeCallerIdTitle = "ID Pengguna Gratis";
        // The \n\n pairs split the message into blank-line-separated paragraphs, and the last
        // paragraph repeats the readTerms text. The EULA variant below uses the same layout.
        freeCallerIdMessage = "sekarang memiliki ID pengguna gratis. ID pengguna akan mengenali pengguna - bahkan yang tidak ada di daftar kontak Anda. ID pengguna akan tampil sebagai munculan setelah panggilan, dan Anda dapat menyesuaikannya secara penuh sesuai preferensi.\n\nAktifkan/nonaktifkan ID pengguna di pengaturan kapan pun.\n\nBaca Persyaratan Penggunaan dan Privasi";
        settingsTitle = "pengaturan";
        freeCallerIdEulaMessage = "sekarang memiliki ID pengguna gratis. ID pengguna akan mengenali pengguna - bahkan yang tidak ada di daftar kontak Anda. ID pengguna akan tampil sebagai munculan setelah panggilan, dan Anda dapat menyesuaikannya secara penuh sesuai preferensi.\n\nDengan menggunakan aplikasi ini, Anda menyetujui EULA dan Kebijakan Privasi (termasuk informasi tentang cookie).\n\nJika Anda tidak setuju, harap nonaktifkan ID Pemanggil di pengaturan.";
        goToApp = "Buka aplikasi";
        block = "Blokir";
        map = "PETA";
        like = "SUKA";
        unknownContact = "Kontak tidak dikenal";
        editInfoForNumber = "Edit info untuk nomor telepon";
        helpIdentifyNumber = "Bantu teman lain mengidentifikasi nomor ini";
        helpSure = "Tentu saja - Saya dengan senang hati membantu!";
        helpThanks = "Terima kasih atas bantuannya!";
        businessNumber = "Nomor bisnis";
        category = "Kategori";
        businessName = "Nama bisnis";
        // submit holds an uppercase word, unlike save above, which uses title case for the same
        // word.
        submit = "SIMPAN";
        firstName = "Nama depan";
        lastName = "Nama belakang";
        streetAddress = "Alamat";
        zipCode = "Kode Pos";
        city = "Kota";
        pleaseFillOut = "Mohon isi semua bidang";
        dontShowAgain = "Jangan tampilkan layar ini untuk nomor ini lagi";
    }
}
