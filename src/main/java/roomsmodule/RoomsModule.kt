package roomsmodule

/** Dagger module of the rooms info API; RetrofitApiProvider holds it and inlines its provider bodies. */
class RoomsModule
