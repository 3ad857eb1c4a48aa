package app.update

/** Supplier that always returns a fixed float */
internal class FloatValueSupplier(private val value: Float) : () -> Float {
    /**
     * Returns the same value on every call; nothing changes it.
     */
    override fun invoke(): Float = value
}
