package app.work2

import work.Work

// The constructor argument is not used.
open class ScheduledWork(value: Int) : Work
