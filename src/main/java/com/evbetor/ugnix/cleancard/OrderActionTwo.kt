package com.evbetor.ugnix.cleancard

/** An order row's second action: ask the server for WeChat's payment result. */
internal class OrderActionTwo(
    private val viewModel: CleanCardViewModel,
    private val order: CleanCardOrder,
) : () -> Unit {
    override fun invoke() = viewModel.query(order.id)
}
