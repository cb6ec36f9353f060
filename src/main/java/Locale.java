/**
 * Holds the user-interface text that Dictionary uses for command labels, the text box title, the
 * progress title and message, and the error alert title and messages. The strings are kept as
 * Unicode escapes, so the source file itself needs no particular encoding.
 */
public class Locale {
    static final String EXIT  = "\u0412\u044B\u0445\u043E\u0434";
    static final String BACK  = "\u041D\u0430\u0437\u0430\u0434";
    static final String TRANSLATE = "\u041F\u0435\u0440\u0435\u0432\u043E\u0434";
    static final String PREFIX = "\u0427\u0442\u043E \u043F\u0435\u0440\u0435\u0432\u0435\u0441\u0442\u0438?";
    static final String ONE_MINUTE = "\u041C\u0438\u043D\u0443\u0442\u043E\u0447\u043A\u0443";
    static final String SEARCHING = "\u0418\u0434\u0451\u0442 \u043F\u043E\u0438\u0441\u043A...";
    static final String NO_VARIANTS = "\u041D\u0435\u0442 \u0432\u0430\u0440\u0438\u0430\u043D\u0442\u043E\u0432";
    static final String SELECT_WORD = "\u0412\u044B\u0431\u043E\u0440 \u0441\u043B\u043E\u0432\u0430";
    static final String ERROR = "\u041E\u0448\u0438\u0431\u043A\u0430";
    static final String CONNECTION_FAILURE = "\u0421\u0431\u043E\u0439 \u0441\u0432\u044F\u0437\u0438";
}
