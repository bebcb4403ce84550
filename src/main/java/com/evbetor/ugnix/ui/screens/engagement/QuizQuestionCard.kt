/*
 * Renders one QuizState as a progress line, then either the question with its option rows or an
 * end-of-day message. Each row's colour comes from the view model's answer fields. A tap on a row
 * calls viewModel.answer with the option's index, and taps are blocked while the view model is
 * busy or an ad is playing. At the bottom, earnedAnswerReward decides whether a packet was earned,
 * and a reopen button shows only when no answer packet dialog is open and that packet is not
 * awaiting confirmation.
 */
package com.evbetor.ugnix.ui.screens.engagement

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evbetor.ugnix.data.model.QuizState

/**
 * The current question with its options. After an answer the chosen option turns red when wrong
 * and the right one green, until the next question replaces them. A packet earned but closed
 * without being opened can be brought back.
 */
@Composable
internal fun QuizQuestionCard(state: QuizState, viewModel: QuizViewModel) {
    Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text(
            "第 ${state.questionNumber}/${state.questionCount} 题 · 答对 ${state.correctCount}/${state.correctToReward} 题领红包",
            color = Faint,
            fontSize = 13.sp,
        )
        val question = state.question
        // A null question means the day's questions are used up, so refresh is offered in place of
        // options.
        if (question == null) {
            Text("今日题目已答完，明天再来", color = Ink, fontSize = 16.sp)
            TextButton(onClick = viewModel::refresh, content = `ComposableSingletons$QuizScreenKt`.`lambda-2`)
        } else {
            Text(question.question, color = Ink, fontSize = 20.sp, fontWeight = FontWeight.Bold)
            question.options.forEachIndexed { index, option ->
                val color = when {
                    viewModel.correctAnswer == index -> Color(0xFFCDEFD5)
                    viewModel.selectedAnswer == index && viewModel.answerCorrect == false -> Color(0xFFF8CFC9)
                    viewModel.selectedAnswer == index -> Color(0xFFFFE9B8)
                    else -> Color.White
                }
                Surface(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(enabled = !viewModel.busy && !viewModel.adPlaying) { viewModel.answer(index) },
                    shape = RoundedCornerShape(14.dp),
                    color = color,
                    border = BorderStroke(1.dp, Color(0xFFF0DFC0)),
                ) {
                    Text(option, Modifier.padding(16.dp), color = Ink, fontSize = 16.sp)
                }
            }
        }
        val earned = earnedAnswerReward(state)
        // All three must hold: a packet was earned, no answer dialog is already open, and that
        // packet's id is not awaiting confirmation. A packet being confirmed therefore cannot be
        // reopened.
        if (earned != null && viewModel.answerReward == null && !viewModel.isAwaitingConfirmation(earned.id)) {
            OutlinedButton(
                onClick = viewModel::reopenAnswerReward,
                enabled = !viewModel.busy,
                content = `ComposableSingletons$QuizScreenKt`.`lambda-3`,
            )
        }
    }
}
