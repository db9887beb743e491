package staffmodule

/** Dagger module of the staff directory and push group APIs; RetrofitApiProvider holds it and inlines its provider bodies. */
class StaffModule
