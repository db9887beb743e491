package assignmentsmodule

/** Dagger module of the assignments and dining APIs; RetrofitApiProvider holds it and inlines its provider bodies. */
class AssignmentsModule
