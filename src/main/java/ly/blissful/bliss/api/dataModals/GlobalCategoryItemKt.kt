/*
 * Maps integer icon codes to drawable resources and supplies the default category list. Selected
 * codes run 100 to 500 in steps of 100. Each unselected code is its selected code plus 50. Each
 * default item stores one key for each map in selectedIcon and unselectedIcon. The JvmName
 * annotation fixes the Java-facing class name for these top-level functions.
 */
@file:JvmName("GlobalCategoryItemKt")

package ly.blissful.bliss.api.dataModals

import ly.blissful.bliss.R

/**
 * Keyed by selectedIcon values; Map.get returns null for a code not listed. Each call builds a new
 * map.
 */
fun getSelectedDrawableIcon() = mapOf(
    100 to R.drawable.ic_meditate_selected,
    200 to R.drawable.ic_sleep_selected,
    300 to R.drawable.ic_focus_selected,
    400 to R.drawable.ic_anxiety_selected,
    500 to R.drawable.ic_stress_selected
)

/**
 * Keyed by unselectedIcon values; for example, a selected code of 300 pairs with 350 here.
 */
fun getUnselectedDrawableIcon() = mapOf(
    150 to R.drawable.ic_meditate_unselected,
    250 to R.drawable.ic_sleep_unselected,
    350 to R.drawable.ic_focus_unselected,
    450 to R.drawable.ic_anxiety_unselected,
    550 to R.drawable.ic_stress_unselected
)

/**
 * The order values 0, 1, 2, 4 and 6 leave gaps, so sort by them rather than using them as list
 * indexes. Fields not passed here keep their constructor defaults: active true, clickedOrder 0 and
 * benefit empty.
 */
fun getDefaultGlobalCategories() = listOf(
    GlobalCategoryItem(
        id = "betterSleep",
        name = "Better sleep",
        order = 0,
        categoryId = "ofLzJ4ZFH6iX92F6vtdg",
        icon = 0,
        isSelected = false,
        tag = "onboardBetterSleep",
        selectedIcon = 200,
        unselectedIcon = 250
    ),
    GlobalCategoryItem(
        id = "learnToMeditate",
        name = "Learn to meditate",
        order = 1,
        categoryId = "aOEeJlM4UL8sf7MILuar",
        icon = 100,
        isSelected = false,
        tag = "onboardLearnToMeditate",
        selectedIcon = 100,
        unselectedIcon = 150
    ),
    GlobalCategoryItem(
        id = "improveFocus",
        name = "Improve focus",
        order = 2,
        categoryId = "6WL56RVsJOYLb9yT0x6O",
        icon = 200,
        isSelected = false,
        tag = "onboardImproveFocus",
        selectedIcon = 300,
        unselectedIcon = 350
    ),
    GlobalCategoryItem(
        id = "anxietyAndDepression",
        name = "Reduce anxiety & depression",
        order = 4,
        categoryId = "CF6mJeuDYDM1VisO6Tey",
        icon = 400,
        isSelected = false,
        tag = "onboardAnxietyAndDepression",
        selectedIcon = 400,
        unselectedIcon = 450
    ),
    GlobalCategoryItem(
        id = "deStress",
        name = "Reduce stress",
        order = 6,
        categoryId = "pgpC3qtWP7424hBbTTMR",
        icon = 600,
        isSelected = false,
        tag = "onboardDeStress",
        selectedIcon = 500,
        unselectedIcon = 550
    ),
)
