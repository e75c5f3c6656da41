package com.lanvetro.app.home.profile.pedometer

/**
 * One-off events of the step challenge, handed to PedometerFragment and LeaderBoardFragment
 * wrapped in OneShot.
 */
enum class State {
    /** Loading or saving failed */
    SHOW_ERROR,

    /** The steps just passed the goal of a challenge */
    SUB_CHALLENGE_COMPLETED,

    /** The challenge period is over */
    EXPIRED,

    /** The user left the challenge */
    EXIT_TO_HOME,

    /** The user asked for the leaderboard */
    SHOW_LEADERBOARD,

    /** The challenge has a leaderboard, so its menu can be offered */
    LEADER_BOARD_AVAILABLE
}
