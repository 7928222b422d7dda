package money.spense.library.helper.taskrunner

/**
 * A piece of background work: execute runs off the main thread, done runs on it afterwards.
 */
interface Task {
    fun execute()
    fun done()
}
