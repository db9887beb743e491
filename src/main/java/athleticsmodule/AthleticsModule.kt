package athleticsmodule

/** Dagger module of the scores and streams APIs; RetrofitApiProvider holds it and inlines its provider bodies. */
class AthleticsModule
