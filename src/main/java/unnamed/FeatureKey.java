/*
 * Each constant carries three values: the string resource holding the preference key, a resource
 * holding its default, and the ValueType that says how the value is read. The constants only store
 * these values. Reading happens elsewhere, for example through
 * PreferenceHelper.getBooleanPreference with SHOW_TIMER, as ExamScreen does.
 */
package unnamed;

import com.valvaren.examtestingengine.R;

/**
 * Keys of the options kept in the default SharedPreferences: the string resource naming the key,
 * the resource holding its default and the type of its value (see PreferenceHelper).
 */
public enum FeatureKey {
    SHOW_TIMER(R.string.preferenceKey_behavior_showTimer, R.bool.preferenceDefaultValue_behavior_showTimer, ValueType.BOOLEAN),
    SHUFFLE_QUESTIONS(R.string.preferenceKey_behavior_shuffleQuestions, R.bool.preferenceDefaultValue_behavior_shuffleQuestions, ValueType.BOOLEAN),
    SHUFFLE_ANSWERS(R.string.preferenceKey_behavior_shuffleAnswers, R.bool.preferenceDefaultValue_behavior_shuffleAnswers, ValueType.BOOLEAN),
    DISPLAY_POPUP_NOTIFICATIONS_DURING_EXAM(R.string.preferenceKey_behavior_displayPopupNotifications, R.bool.preferenceDefaultValue_behavior_displayPopupNotifications, ValueType.BOOLEAN),
    PREVENT_SLEEP_MODE(R.string.preferenceKey_behavior_preventSleepMode, R.bool.preferenceDefaultValue_behavior_preventSleepMode, ValueType.BOOLEAN),
    /**
     * This is the only STRING entry, so its default comes from a string resource rather than a
     * bool or integer resource.
     */
    SCREEN_ORIENTATION(R.string.preferenceKey_appearance_screenOrientation, R.string.preferenceDefaultValue_appearance_screenOrientation, ValueType.STRING),
    /**
     * FONT_SIZE and SORT_TYPE are the INTEGER entries, and their defaults are R.integer resources.
     */
    FONT_SIZE(R.string.preferenceKey_appearance_fontSize, R.integer.preferenceDefaultValue_appearance_fontSize, ValueType.INTEGER),
    IS_LEARNING_ENABLED(R.string.preferenceKey_internal_isLearningEnabled, R.bool.preferenceDefaultValue_internal_isLearningEnabled, ValueType.BOOLEAN),
    SORT_TYPE(R.string.preferenceKey_internal_sortType, R.integer.preferenceDefaultValue_internal_sortType, ValueType.INTEGER),
    SORT_DIRECTION_TOP(R.string.preferenceKey_internal_sortDirectionTop, R.bool.preferenceDefaultValue_internal_sortDirectionTop, ValueType.BOOLEAN),
    DATABASE_MOVED_1_2(R.string.preferenceKey_internal_databaseMoved_1_2, R.bool.preferenceDefaultValue_internal_databaseMoved_1_2, ValueType.BOOLEAN);

    private final int keyResId;
    private final int defaultResId;
    /**
     * Every constant pairs BOOLEAN with an R.bool default, STRING with an R.string default and
     * INTEGER with an R.integer default. A new key keeps that pairing so that its default resource
     * matches the way its value is read.
     */
    private final ValueType valueType;

    FeatureKey(int keyResId, int defaultResId, ValueType valueType) {
        this.keyResId = keyResId;
        this.defaultResId = defaultResId;
        this.valueType = valueType;
    }

    public int getKeyResId() {
        return keyResId;
    }

    public int getDefaultResId() {
        return defaultResId;
    }

    public ValueType getValueType() {
        return valueType;
    }
}
