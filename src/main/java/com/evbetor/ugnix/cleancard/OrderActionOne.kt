package com.evbetor.ugnix.cleancard

/** An order row's first action: pay a still-unpaid order again in WeChat. */
internal class OrderActionOne(
    private val viewModel: CleanCardViewModel,
    private val order: CleanCardOrder,
) : () -> Unit {
    override fun invoke() = viewModel.continuePay(order.id)
}
