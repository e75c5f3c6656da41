/*
 * Keeps a process-wide list of experiments and a list of handlers in the companion object. Each
 * experiment is applied to every handler that declares itself eligible for it. init must run
 * first: it stores copies of the given handlers and experiments and applies each experiment as it
 * goes. By default it builds two experiments whose variates depend on API feature flags.
 * setExperiments later swaps in new variates for references that are already known, and
 * getExperiment looks one up by reference. Failures while initialising, setting or handling
 * experiments are logged and reported as analytics events rather than thrown.
 */
package com.klarna.mobile.sdk.experiments

import com.klarna.mobile.sdk.logging.severity.AnalyticsDispatcher
import com.klarna.mobile.sdk.logging.severity.AnalyticsEventFactory
import com.klarna.mobile.sdk.apifeatures.ApiFeatureRegistry
import com.klarna.mobile.sdk.experiment.variants.CardScanningControl
import com.klarna.mobile.sdk.experiment.variants.ExperimentHandler
import com.klarna.mobile.sdk.experiment.variants.InternalBrowserControl
import com.klarna.mobile.sdk.core.log.Logger

class Experiments {

    companion object {

        /**
         * This stays null until init runs, and while it is null handleExperiment does nothing.
         */
        private var handlers: ArrayList<ExperimentHandler>? = null

        /**
         * This stays null until init completes without error; setExperiments and getExperiment
         * treat null as having no experiments.
         */
        private var experiments: ArrayList<Experiment>? = null

        /**
         * Default arguments are evaluated at each call, so the feature flags are read when init is
         * called. Each default variate is either its enable value or "control".
         */
        internal fun init(
            experiments: ArrayList<Experiment> = arrayListOf(
                Experiment(
                    reference = CARD_SCANNING_KEY,
                    variate = if (ApiFeatureRegistry.isFeatureEnabled("card-scanning", 1)) "card-scanning-enable" else "control",
                ),
                Experiment(
                    reference = INTERNAL_BROWSER_KEY,
                    variate = if (ApiFeatureRegistry.isFeatureEnabled("internal-browser", 2)) "new-internal-browser-enable" else "control",
                ),
            ),
            handlers: ArrayList<ExperimentHandler> = arrayListOf(
                CardScanningControl(),
                InternalBrowserControl(),
            ),
        ) {
            initExperiments(experiments, handlers)
        }

        private fun initExperiments(
            experiments: ArrayList<Experiment>,
            handlers: ArrayList<ExperimentHandler>,
        ) {
            // Handlers are stored before the try, so they stay set even if building the experiment
            // list fails.
            this.handlers = ArrayList(handlers)
            try {
                // The method works on a copy, so later changes to the caller's list do not reach
                // the stored one. The list is published only after every experiment has been
                // handled.
                val initExperiments: ArrayList<Experiment> = ArrayList(experiments)
                for (experiment in initExperiments) {
                    // handleExperiment catches its own errors, so one failing handler does not
                    // stop the remaining experiments.
                    handleExperiment(experiment)
                }
                this.experiments = initExperiments
            } catch (e: Throwable) {
                val exceptionMessage = "Failed to init the experiments, exception: ${e.message}"
                Logger.error(this, exceptionMessage)
                AnalyticsDispatcher.dispatch(
                    this,
                    AnalyticsEventFactory.create(
                        "failedToInitExperiments",
                        exceptionMessage,
                    )
                )
            }
        }

        fun setExperiments(setExperiments: List<Experiment>) {
            try {
                val currentExperiments = experiments
                // Before init, or after a failed init, this call does nothing.
                if (currentExperiments != null) {
                    // Each known experiment is replaced by the given experiments with the same reference.
                    for (i in 0 until currentExperiments.size) {
                        val newExperiments = ArrayList<Experiment>()
                        for (experiment in setExperiments) {
                            if (experiment.reference == currentExperiments[i].reference) {
                                newExperiments.add(experiment)
                            }
                        }
                        // If several given experiments share a reference, each is applied in turn
                        // and the last one stays in the list; given experiments with unknown
                        // references are ignored. For example, current [A:control] with given
                        // [A:x, A:y, B:z] lets the handlers see A:x and then A:y, the list becomes
                        // [A:y], and B:z is dropped.
                        for (experiment in newExperiments) {
                            currentExperiments[i] = experiment
                            handleExperiment(experiment)
                        }
                    }
                }
            } catch (e: Throwable) {
                val exceptionMessage = "Failed to set the experiments, exception: ${e.message}"
                Logger.error(this, exceptionMessage)
                AnalyticsDispatcher.dispatch(
                    this,
                    AnalyticsEventFactory.create(
                        "failedToHandleExperiment",
                        exceptionMessage,
                    )
                )
            }
        }

        private fun handleExperiment(experiment: Experiment) {
            try {
                // Every eligible handler is applied, not only the first. An exception from any
                // handler skips the rest for this experiment and is reported.
                handlers?.forEach { handler ->
                    if (handler.isEligible(experiment)) {
                        handler.apply(experiment)
                    }
                }
            } catch (e: Throwable) {
                val exceptionMessage = "Failed to handle \"${experiment}\" experiment, exception: ${e.message}"
                Logger.error(this, exceptionMessage)
                AnalyticsDispatcher.dispatch(
                    this,
                    AnalyticsEventFactory.create(
                        "failedToHandleExperiment",
                        exceptionMessage,
                    )
                )
            }
        }

        fun getExperiment(experimentName: String): Experiment? {
            // Returns the first experiment with that reference, or null before init or when none
            // matches.
            return experiments?.find { experiment -> experiment.reference == experimentName }
        }

        /**
         * These references name the default experiments built by init, so setExperiments can
         * update those entries.
         */
        internal const val CARD_SCANNING_KEY = "in-app-sdk-card-scanning"
        internal const val INTERNAL_BROWSER_KEY = "in-app-sdk-new-internal-browser"
    }
}
