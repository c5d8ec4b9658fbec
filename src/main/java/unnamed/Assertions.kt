package unnamed

class Assertions {

    companion object {
        @JvmField
        val assertionsEnabled = Assertions::class.java.desiredAssertionStatus()
    }

}
