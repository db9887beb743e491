package documentsmodule

/** Dagger module of the documents and forms APIs; RetrofitApiProvider holds it and inlines its provider bodies. */
class DocumentsModule
