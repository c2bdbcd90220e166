/*
 * Converts a raw score into a whole percentage and grades it in four bands: up to 24 is Poor, 25
 * to 59 Fair, 60 to 84 Good, and 85 and above Excellent, each with a matching ribbon drawable
 * name.
 */
package ph.edu.fenrelix.ticktocktechtalk.helper;

public class ScoringSystem {
    public static final int MAX_SCORE_POOR = 24;
    public static final int MAX_SCORE_FAIR = 59;
    public static final int MAX_SCORE_GOOD = 84;

    public static String getRemark(int score, int maxScore) {
        int scorePercentage = getScorePercent(score, maxScore);
        return getRemark(scorePercentage);
    }

    public static String getRemarkDrawableName(int score, int maxScore) {
        int scorePercentage = getScorePercent(score, maxScore);
        if (scorePercentage <= MAX_SCORE_POOR)
            return "ribbon_score_poor";
        else if (scorePercentage <= MAX_SCORE_FAIR)
            return "ribbon_score_fair";
        else if (scorePercentage <= MAX_SCORE_GOOD)
            return "ribbon_score_good";
        else
            return "ribbon_score_excellent";
    }

    /**
     * True from 60 percent up, e.g. 3 of 5.
     */
    public static boolean isGoodScoreOrBetter(int score, int maxScore) {
        int scorePercentage = getScorePercent(score, maxScore);
        return scorePercentage > MAX_SCORE_FAIR;
    }

    public static String getRemark(int scorePercent) {
        if (scorePercent <= MAX_SCORE_POOR)
            return "Poor";
        else if (scorePercent <= MAX_SCORE_FAIR)
            return "Fair";
        else if (scorePercent <= MAX_SCORE_GOOD)
            return "Good";
        else
            return "Excellent";
    }

    /**
     * Truncates rather than rounds, e.g. 7 of 9 gives 77.7 and returns 77 (Good). A score of 0 or
     * less gives 0 before maxScore is checked, and a positive score with maxScore 0 or less gives
     * 100. A score above maxScore returns more than 100 and still grades Excellent.
     */
    public static int getScorePercent(int score, int maxScore) {
        if (score <= 0)
            return 0;

        if (maxScore <= 0)
            return 100;

        return (int) (((float) score / maxScore) * 100F);
    }
}
