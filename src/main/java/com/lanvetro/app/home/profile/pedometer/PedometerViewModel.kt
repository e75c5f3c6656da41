package com.lanvetro.app.home.profile.pedometer

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.common.DateUtils
import app.common.OneShot
import app.retry.DisposingViewModel
import com.google.android.gms.fitness.FitnessOptions
import com.lanvetro.app.zalmelin.ContentAssetRepo
import com.lanvetro.mobile.service.retro.model.pedometer.Challenge
import com.lanvetro.mobile.service.retro.model.pedometer.ChallengePeriod
import com.lanvetro.mobile.service.retro.model.pedometer.LeaderBoard
import com.lanvetro.mobile.service.retro.model.pedometer.LeaderBoardCustomer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The step challenge of one content asset: its period and challenges, the joined user's steps,
 * and the leaderboard. Shared by PedometerFragment and LeaderBoardFragment.
 */
class PedometerViewModel(
    private val repo: PedometerRepo,
    private val assetRepo: ContentAssetRepo
) : DisposingViewModel() {

    val state = MutableLiveData<OneShot<State>>()
    val period = MutableLiveData<ChallengePeriod>()
    val currentSteps = MutableLiveData<Int>()
    val sharingDescription = MutableLiveData<String>()
    val customer = MutableLiveData<LeaderBoardCustomer>()
    val leaderBoard = MutableLiveData<LeaderBoard>()
    var storedAssetId: String? = null
        private set

    private val title = MutableLiveData<String>()
    private val ready = MutableLiveData<Boolean>()
    private val active = MutableLiveData<ArrayList<Challenge>>()
    private val completed = MutableLiveData<ArrayList<Challenge>>()
    private var challenges: List<Challenge> = emptyList()

    fun state(): LiveData<OneShot<State>> = state
    fun chosenPeriod(): LiveData<ChallengePeriod> = period
    fun challengeTitle(): LiveData<String> = title
    fun isReady(): LiveData<Boolean> = ready
    fun activeChallenges(): LiveData<ArrayList<Challenge>> = active
    fun completedChallenges(): LiveData<ArrayList<Challenge>> = completed

    /**
     * Loads the challenge asset. An ended challenge reports EXPIRED; otherwise its period is
     * published, which starts the join and permission flow in the fragment.
     */
    fun loadChallenge(assetId: String) {
        storedAssetId = assetId
        disposables.add(assetRepo.loadPedometerAsset(assetId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ asset ->
                challenges = asset.challenges.orEmpty()
                asset.sharingDescription?.let { sharingDescription.value = it }
                title.value = asset.title.orEmpty()
                val challengePeriod = asset.challengePeriod
                val daysLeft = challengePeriod?.end?.let { DateUtils.daysUntil(it, null) }
                if (daysLeft != null && daysLeft < 0 && repo.getAccountId() == assetId) {
                    state.value = OneShot(State.EXPIRED)
                } else {
                    challengePeriod?.let { period.value = it }
                }
                loadLeaderBoard(assetId)
            }, { state.value = OneShot(State.SHOW_ERROR) }))
    }

    /** The leaderboard screen's entry: the challenge period, the ranking and the user's rank. */
    fun setAssetId(assetId: String) {
        storedAssetId = assetId
        disposables.add(assetRepo.loadPedometerAsset(assetId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ asset ->
                asset.challengePeriod?.let { period.value = it }
                loadLeaderBoard(assetId)
            }, { state.value = OneShot(State.SHOW_ERROR) }))
    }

    private fun loadLeaderBoard(assetId: String) {
        disposables.add(repo.getLeaderBoard(assetId)
            .flatMap { board ->
                repo.getCustomerRank(assetId).map { rank ->
                    board.currentCustomerRank = rank.rank
                    Pair(board, rank)
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ (board, rank) ->
                leaderBoard.value = board
                customer.value = rank
                state.value = OneShot(State.LEADER_BOARD_AVAILABLE)
            }, { /* a challenge without a leaderboard offers no menu */ }))
    }

    fun hasFitPermissions(options: FitnessOptions): Boolean = repo.hasFitPermissions(options)

    fun isFitConnected(): Boolean = repo.isFitConnected()

    fun clearFitConnection() = repo.clearFitConnection()

    /**
     * Joins the challenge (the join dialog has already stored its id; joining again keeps the
     * participant), then reads the steps Fit recorded since its start.
     */
    fun subscribeToChallenge(challengePeriod: ChallengePeriod, options: FitnessOptions) {
        val assetId = storedAssetId ?: return
        val start = challengePeriod.start?.let { parseDate(it) } ?: return
        val join = repo.register(assetId).doOnComplete { repo.saveChallenge(assetId, challengePeriod.end) }
        disposables.add(join.andThen(repo.readSteps(start, options))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ steps ->
                currentSteps.value = steps
                ready.value = true
            }, { state.value = OneShot(State.SHOW_ERROR) }))
    }

    /**
     * Sends the step count to the challenge, sorts the challenges, and reports a goal passed
     * since the last count.
     */
    fun updateSteps(steps: Int) {
        val lastCount = repo.lastStepCount
        val active = ArrayList<Challenge>()
        val completed = ArrayList<Challenge>()
        challenges.forEach {
            it.stepsToDate = steps
            if (steps < it.stepsToComplete) active.add(it) else completed.add(it)
        }
        this.active.value = active
        this.completed.value = completed
        if (completed.any { lastCount < it.stepsToComplete }) {
            state.value = OneShot(State.SUB_CHALLENGE_COMPLETED)
        }
        repo.lastStepCount = steps
        storedAssetId?.takeIf { repo.getAccountId() == it }?.let { assetId ->
            disposables.add(repo.updateSteps(assetId, steps)
                .subscribeOn(Schedulers.io())
                .subscribe({}, { /* the next visit sends the count again */ }))
        }
    }

    /** Leaves the challenge: opts out with the current steps, forgets it and goes home. */
    fun leaveChallenge() {
        val assetId = storedAssetId ?: return
        disposables.add(repo.updateSteps(assetId, currentSteps.value ?: 0, false)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                repo.clearChallenge()
                state.value = OneShot(State.EXIT_TO_HOME)
            }, { state.value = OneShot(State.SHOW_ERROR) }))
    }

    /** Hides the progress until the next subscription has read the steps again. */
    fun resetChallenge() {
        ready.value = false
    }

    /** The leaderboard menu item. */
    fun refresh() {
        state.value = OneShot(State.SHOW_LEADERBOARD)
    }

    private fun parseDate(date: String): Long? =
        SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH).parse(date)?.time
}
