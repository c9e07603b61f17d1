/*
 * Intercepts URLs loaded in a hosted web view. When a URL matches a known page or app link, it
 * starts the matching native screen instead and reports the load as handled. onUrlLoading tries
 * the patterns in a fixed order: the versioned guide, then specialized training, special course,
 * elevator training, exam training, task course and word plan. The first match wins and later
 * patterns are not tried. Screens in other modules are reached through routers fetched from
 * ServiceRouter, while local screens are started through their own createIntent methods. A URL
 * that no pattern matches is passed to the parent listener.
 */
package com.solvilix.biz.exam.plan.activity

import com.solvilix.bay.lib.router.ServiceRouter
import com.solvilix.biz.course.sdk.CourseRouter
import com.solvilix.biz.elevator.sdk.ElevatorRouter
import com.solvilix.biz.exam.plan.common.helper.ExternalAppHelper
import com.solvilix.biz.exam.plan.course.CourseVideoActivity
import com.solvilix.biz.exam.plan.entrance.word.WelriZaWordActivity
import com.solvilix.biz.exam.plan.home.thiz.WelriZaHomeActivity
import com.solvilix.biz.exam.training.sdk.ExamTrainingRouter
import com.solvilix.biz.specialized.training.sdk.SpecializedTrainingRouter
import com.solvilix.biz.web.host.WebViewHost
import com.solvilix.biz.web.handler.DefaultWebViewListener
import java.util.regex.Matcher
import java.util.regex.Pattern

class WelriZaWebViewListener(webViewHost: WebViewHost?) : DefaultWebViewListener(webViewHost) {

    companion object {

        /**
         * Group 2 stops at the next '&', so a trailing query parameter after version is not
         * part of the value passed to toInt().
         */
        private val guideByVersionPattern = Pattern.compile("/testprepare/mobile/guide-by-version\\?planId=(.*)&version=([^&]*)")

        private val specialCourseGuidePattern = Pattern.compile("/testprepare/mobile/special-course/guide-page\\?courseId=(.*)")

        /**
         * Group 1 is everything between "elevator/training/" and the last "/home" after it. It is
         * passed to the elevator router's createIntent.
         */
        private val elevatorTrainingHomePattern = Pattern.compile("solvilix.native.app://elevator/training/(.*)/home")

        private val examTrainingHomePattern = Pattern.compile("solvilix.native.app://exam/training/home")

        private val specializedTrainingHomePattern = Pattern.compile("solvilix.native.app://specialized_training/home/")

        private val taskCoursePattern = Pattern.compile("solvilix.native.app://exam/plan/task/(.*)/course/\\?finished=(.+)")

        /**
         * Group 1 may be empty, which is why the word plan callback checks it before parsing.
         */
        private val wordPlanPattern = Pattern.compile("solvilix.native.app://exam/plan/word/\\?level=([^&]*)")

    }

    override fun onUrlLoading(url: String?): Boolean {

        // The url is force-unwrapped, so a null url throws here. Matching uses find(), so a
        // pattern may occur anywhere inside the url, not only at its start.
        val guideByVersionMatcher = guideByVersionPattern.matcher(url!!)
        if (guideByVersionMatcher.find()) {
            // A non-numeric or empty version throws NumberFormatException here instead of falling
            // through to the later checks.
            val version = guideByVersionMatcher.group(2).toInt()
            // Only version 1 opens the native home; other versions fall through to the checks below
            if (version == 1) {
                // Group 1 is greedy, so the plan id runs up to the last "&version=". For example,
                // "?planId=7&x=1&version=1" gives "7&x=1".
                mWebViewHost.activity.startActivity(WelriZaHomeActivity.createIntent(mWebViewHost.activity,
                        guideByVersionMatcher.group(1)))
                return true
            }
        }

        val routerManager = ServiceRouter.getInstance()
        // Callbacks for patterns without groups take Any? and are invoked with null, because they
        // are called directly rather than through goTo.
        val goToSpecializedTraining:(Any?) -> Unit = {
            mWebViewHost.activity.startActivity(
                    routerManager.getRouter(SpecializedTrainingRouter::class.java)?.createIntent(mWebViewHost.activity))
        }
        val goToSpecialCourse:(Matcher) -> Unit = { matcher ->
            mWebViewHost.activity.startActivity(
                    routerManager.getRouter(CourseRouter::class.java)?.createIntent(mWebViewHost.activity,
                            matcher.group(1)))
        }
        val goToElevatorTraining:(Matcher) -> Unit = { matcher ->
            mWebViewHost.activity.startActivity(
                    routerManager.getRouter(ElevatorRouter::class.java)?.createIntent(mWebViewHost.activity,
                            matcher.group(1)))
        }
        val goToExamTraining:(Any?) -> Unit = {
            mWebViewHost.activity.startActivity(
                    routerManager.getRouter(ExamTrainingRouter::class.java)?.createIntent(mWebViewHost.activity))
        }
        val goToTaskCourse:(Matcher) -> Unit = { matcher ->
            mWebViewHost.activity.startActivity(CourseVideoActivity.createIntent(
                    mWebViewHost.activity, matcher.group(1)))
        }
        val goIntoWordPlanEntrance:(Matcher) -> Unit = { matcher ->
            val level = matcher.group(1)
            if (level.isNotBlank()) {
                // The word plan screen opens only through this callback, so it depends on the
                // "com.solvilix.words" app being present or installed.
                ExternalAppHelper.openAppOrDownload(mWebViewHost.activity, "com.solvilix.words") {
                    // level must be an integer string: "3" opens level 3, while a non-numeric
                    // value throws NumberFormatException when this callback runs.
                    mWebViewHost.activity.startActivity(WelriZaWordActivity.createIntent(mWebViewHost.activity,
                        level.toInt()))
                }

            }
        }

        // Runs the callback with the matcher only on a match, so the callback can read its groups.
        // The Boolean lets each branch below return true.
        fun goTo(pattern: Pattern, goBlock: (Matcher) -> Unit): Boolean {
            val matcher = pattern.matcher(url)
            return if (matcher.find()) {
                goBlock(matcher)
                true
            } else {
                false
            }
        }

        // Order decides which screen opens when more than one pattern could match. The first match
        // starts its screen and ends the chain.
        if (specializedTrainingHomePattern.matcher(url).find()) {
            goToSpecializedTraining(null)
            return true
        } else if (goTo(specialCourseGuidePattern, goToSpecialCourse)) {
            return true
        } else if(goTo(elevatorTrainingHomePattern, goToElevatorTraining)){
            return true
        } else if (examTrainingHomePattern.matcher(url).find()) {
            goToExamTraining(null)
            return true
        } else if (goTo(taskCoursePattern, goToTaskCourse)) {
            return true
        } else if (goTo(wordPlanPattern, goIntoWordPlanEntrance)) {
            return true
        }

        // Reached when no pattern matched, or when the guide version was not 1.
        return super.onUrlLoading(url)
    }

}
