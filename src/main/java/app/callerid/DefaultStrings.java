package app.callerid;

/**
 * The English texts: the string set as it is, before any language changes it.
 */
final class DefaultStrings extends LocalizedStrings.StringSet {
}

/*
 * The languages the app names but has no table for show the English texts.
 */
final class SpanishStrings extends LocalizedStrings.StringSet {
}

final class FinnishStrings extends LocalizedStrings.StringSet {
}

final class HungarianStrings extends LocalizedStrings.StringSet {
}

final class RussianStrings extends LocalizedStrings.StringSet {
}

final class SlovenianStrings extends LocalizedStrings.StringSet {
}

final class SwedishStrings extends LocalizedStrings.StringSet {
}

final class TurkishStrings extends LocalizedStrings.StringSet {
}
