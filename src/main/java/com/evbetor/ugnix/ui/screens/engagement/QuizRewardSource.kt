/*
 * Names three sources of quiz rewards, visible only within this module.
 */
package com.evbetor.ugnix.ui.screens.engagement

internal enum class QuizRewardSource { ANSWERS, FLYING, DAILY }
