package app.res;

/**
 * The arrow beside the practice tab's subject title: up while the subject picker is open.
 */
public final class DrawableIds {
    /**
     * R here is app.res.R, the class StringIds imports. The field names drop the exercise_ prefix.
     */
    public static final int arrowUp = R.drawable.exercise_arrow_up;
    public static final int arrowDown = R.drawable.exercise_arrow_down;
}
